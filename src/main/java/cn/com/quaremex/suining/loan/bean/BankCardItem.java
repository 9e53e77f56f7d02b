/*
 * Holds one bound card as an id and a card number, with plain accessors that neither mask nor
 * validate cardNo.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 已绑定的银行卡，cardNo 为明文卡号
 */
public class BankCardItem implements IBaseInfo {
    private String id;
    private String cardNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
