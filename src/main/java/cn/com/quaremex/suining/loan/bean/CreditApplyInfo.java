/*
 * Carries three strings for the authorisation text, each stored and returned exactly as given;
 * currentDate is text, not a Date, so its format is whatever the sender supplied.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 授权书所需的申请人信息
 */
public class CreditApplyInfo implements Serializable {
    private String currentDate;
    private String name;
    private String zjhm;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }
}
