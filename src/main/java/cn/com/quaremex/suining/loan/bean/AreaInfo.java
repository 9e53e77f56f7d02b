/*
 * One node of a province, city and district tree: each level nests the next in citys, and each
 * node gives the picker its name as display text.
 */
package cn.com.quaremex.suining.loan.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区（assets/province.json）：省的 citys 为市，市的 citys 为区县
 */
public class AreaInfo implements IPickerViewData {
    private String name;
    private List<AreaInfo> citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaInfo> getCitys() {
        return citys;
    }

    public void setCitys(List<AreaInfo> citys) {
        this.citys = citys;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
