/*
 * Holds one drawable credit contract as seven string fields with plain accessors. Nothing here
 * parses or checks the amounts, the term or the rate, so any arithmetic is left to callers, which
 * must cope with null or non-numeric text.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 可支用的授信合同；额度、期限（月）、利率（%）均为字符串
 */
public class ContractItem implements IBaseInfo {
    private String contNo;
    private String productName;
    private String sxEd;
    /**
     * The two amount strings are independent; nothing here keeps kyEd in any relation to sxEd.
     */
    private String kyEd;
    private String account;
    private String sxqx;
    /**
     * The rate is text in percent, so a caller must parse it before using it, e.g. "4.35" becomes
     * 0.0435 as a fraction.
     */
    private String rate;

    public String getContNo() {
        return contNo;
    }

    public void setContNo(String contNo) {
        this.contNo = contNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSxEd() {
        return sxEd;
    }

    public void setSxEd(String sxEd) {
        this.sxEd = sxEd;
    }

    public String getKyEd() {
        return kyEd;
    }

    public void setKyEd(String kyEd) {
        this.kyEd = kyEd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSxqx() {
        return sxqx;
    }

    public void setSxqx(String sxqx) {
        this.sxqx = sxqx;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
