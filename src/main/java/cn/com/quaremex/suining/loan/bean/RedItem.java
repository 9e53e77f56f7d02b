/*
 * Holds only a transient expand flag, false until set, so the list can toggle each item's expanded
 * state.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 红包；expand 只是列表的展开状态
 */
public class RedItem implements IBaseInfo {
    private transient boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
