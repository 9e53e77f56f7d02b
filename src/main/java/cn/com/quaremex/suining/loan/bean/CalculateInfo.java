/*
 * Serializable holder for three string values and a list of RepayItem entries. Amounts stay as
 * strings, so this class does no parsing or arithmetic.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;
import java.util.List;

public class CalculateInfo  implements Serializable {
   private String lxzje;
   private String hkzje;
   private String hkfs;
   /**
    * Null until set; callers must check before iterating.
    */
   private List<RepayItem> allVoList;

    public String getHkfs() {
        return hkfs;
    }

    public void setHkfs(String hkfs) {
        this.hkfs = hkfs;
    }

    public String getHkzje() {
        return hkzje;
    }

    public void setHkzje(String hkzje) {
        this.hkzje = hkzje;
    }

    public String getLxzje() {
        return lxzje;
    }

    public void setLxzje(String lxzje) {
        this.lxzje = lxzje;
    }

    public List<RepayItem> getAllVoList() {
        return allVoList;
    }

    public void setAllVoList(List<RepayItem> allVoList) {
        this.allVoList = allVoList;
    }
}
