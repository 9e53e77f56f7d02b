/*
 * Serializable holder for a map from string keys to lists of DistInfo; the map is null until set
 * and is stored by reference.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DistTreeInfo implements Serializable {
   private Map<String, List<DistInfo>> dicts;

    public Map<String, List<DistInfo>> getDicts() {
        return dicts;
    }

    public void setDicts(Map<String, List<DistInfo>> dicts) {
        this.dicts = dicts;
    }
}
