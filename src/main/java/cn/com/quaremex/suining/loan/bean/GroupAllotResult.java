/*
 * Holds a primitive result flag, false until set, and a free-text remark; nothing here links the
 * remark to either outcome.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 群体分配结果：result 为 true 表示已完成
 */
public class GroupAllotResult implements Serializable {
    private boolean result;
    private String remark;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
