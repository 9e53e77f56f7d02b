/*
 * Holds one instalment of a repayment schedule. yg is a primitive double, while dkqs, ygbj, yglx
 * and bjye are strings, so yg is the only value that can be summed or formatted without parsing.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 还款计划的一期：yg 月供为数值，其余金额按接口原样显示
 */
public class RepayItem implements Serializable {
    private String dkqs;
    /**
     * As a primitive double, yg starts at 0.0 and can never hold null.
     */
    private double yg;
    private String ygbj;
    private String yglx;
    private String bjye;

    public String getDkqs() {
        return dkqs;
    }

    public void setDkqs(String dkqs) {
        this.dkqs = dkqs;
    }

    public double getYg() {
        return yg;
    }

    public void setYg(double yg) {
        this.yg = yg;
    }

    public String getYgbj() {
        return ygbj;
    }

    public void setYgbj(String ygbj) {
        this.ygbj = ygbj;
    }

    public String getYglx() {
        return yglx;
    }

    public void setYglx(String yglx) {
        this.yglx = yglx;
    }

    public String getBjye() {
        return bjye;
    }

    public void setBjye(String bjye) {
        this.bjye = bjye;
    }
}
