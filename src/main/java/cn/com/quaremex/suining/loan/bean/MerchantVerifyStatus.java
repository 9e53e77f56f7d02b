/*
 * Pairs a verification status string with its contract number and adds a toString that prints
 * both.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 商户认证状态：status 为 "1" 表示已认证，contractNo 为认证所用的合同号
 */
public class MerchantVerifyStatus implements Serializable {
    private String status;
    private String contractNo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. MerchantVerifyStatus{status=1,
        // contractNo=null}.
        return "MerchantVerifyStatus{status=" + status + ", contractNo=" + contractNo + "}";
    }
}
