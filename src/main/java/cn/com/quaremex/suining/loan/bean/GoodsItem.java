/*
 * Describes one product or one category as five strings with plain accessors. Because one type
 * serves both roles, nothing here tells which role an item plays, and neither code is required to
 * be set.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 产品/分类项；productPath 为图片相对路径，test1 为副标题
 */
public class GoodsItem implements Serializable {
    private String productName;
    /**
     * Because the path is relative, the caller must add a base before loading the image; nothing
     * here builds the full address.
     */
    private String productPath;
    private String categoryCode;
    private String productCode;
    private String test1;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPath() {
        return productPath;
    }

    public void setProductPath(String productPath) {
        this.productPath = productPath;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTest1() {
        return test1;
    }

    public void setTest1(String test1) {
        this.test1 = test1;
    }
}
