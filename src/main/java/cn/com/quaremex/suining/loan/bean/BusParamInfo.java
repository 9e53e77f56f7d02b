/*
 * Wraps the parameter map by reference, so changes made through getResultMap reach this object;
 * values are typed Object and must be cast by callers.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 业务参数，resultMap 的值为字符串（如 LPR_12 -> "3.85"）
 */
public class BusParamInfo implements Serializable {
    private Map<String, Object> resultMap;

    public Map<String, Object> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<String, Object> resultMap) {
        this.resultMap = resultMap;
    }
}
