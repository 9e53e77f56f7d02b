/*
 * One dictionary pair with plain accessors; nothing here forces value to be unique, so callers
 * pick the entry matching a value themselves.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 字典项：value 为取值，label 为显示文字
 */
public class DistInfo implements Serializable {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
