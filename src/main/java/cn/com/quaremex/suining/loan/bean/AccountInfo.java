/*
 * Serializable holder for two int counts and four float amounts, carried inside UserInfo as
 * publicData. It does no calculation of its own; all values default to zero until set.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private int couponCount;
    private int redPacketCount;
    /**
     * The amounts are floats, so a decimal such as 0.1 is stored only approximately, and any
     * rounding is left to callers.
     */
    private float maxAmount;
    private float jkze;
    private float kyed;
    private float byHkje;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(int redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
    }

    public float getJkze() {
        return jkze;
    }

    public void setJkze(float jkze) {
        this.jkze = jkze;
    }

    public float getKyed() {
        return kyed;
    }

    public void setKyed(float kyed) {
        this.kyed = kyed;
    }

    public float getByHkje() {
        return byHkje;
    }

    public void setByHkje(float byHkje) {
        this.byHkje = byHkje;
    }
}
