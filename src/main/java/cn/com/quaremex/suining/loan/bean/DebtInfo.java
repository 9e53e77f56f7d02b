/*
 * Serializable holder for one debt record with eight string fields, among them apply amount,
 * account, contract status, end time, contract number, customer number and rate. Every value is a
 * String, so numbers and times are neither parsed nor validated here; each field stays null until
 * its setter runs.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

public class DebtInfo implements Serializable {
    private String applyAmount;
    private String account;
    private String contractStatus;
    /**
     * Kept as raw text; no date format is enforced.
     */
    private String endTime;
    private String jjh;
    private String contNo;
    private String custNum;
    /**
     * Kept as raw text, so comparing or computing with it needs parsing by the caller.
     */
    private String rate;

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getContNo() {
        return contNo;
    }

    public void setContNo(String contNo) {
        this.contNo = contNo;
    }


    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getJjh() {
        return jjh;
    }

    public void setJjh(String jjh) {
        this.jjh = jjh;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
