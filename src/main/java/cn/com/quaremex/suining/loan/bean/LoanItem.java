/*
 * Holds one loan or guarantee record as nine strings with plain accessors and no parsing. One type
 * serves both kinds of record, and nothing here checks that the amount, term or rate are numeric.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 贷款/担保记录；applyDate 为期限（月），applyTime 为申请时间
 */
public class LoanItem implements IBaseInfo {
    private String applyId;
    private String productName;
    private String productCode;
    /**
     * The amount is kept as text, so a caller that formats or sums amounts must parse it and
     * handle null.
     */
    private String applyAmount;
    /**
     * A twelve-month term is stored as the string "12", so any date arithmetic on it must parse
     * the text first.
     */
    private String applyDate;
    private String applyTime;
    /**
     * The rate is text as well; no unit or scale is applied here.
     */
    private String applyRate;
    /**
     * loanType and showStatus are raw codes that callers compare; this class defines no allowed
     * values for them.
     */
    private String loanType;
    private String showStatus;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyRate() {
        return applyRate;
    }

    public void setApplyRate(String applyRate) {
        this.applyRate = applyRate;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }
}
