/*
 * Holds one coupon as server fields plus a local expand flag for the list. The accessors are plain
 * and do no checks. amount stays text, and the validity window is held as two Date values with no
 * check that the start comes before the end.
 */
package cn.com.quaremex.suining.loan.bean;

import java.util.Date;

/**
 * 优惠券；status 为 "0" 表示未使用，expand 只是列表的展开状态，不参与序列化
 */
public class CouponItem implements IBaseInfo {
    private String couponCode;
    private String amount;
    private String descriptions;
    /**
     * The getters return the stored Date instances themselves, so a caller that mutates a returned
     * Date changes this coupon.
     */
    private Date startTime;
    private Date endTime;
    /**
     * This is compared as text: only the exact string "0" means unused, and null matches no state.
     */
    private String status;
    private transient boolean expand;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
