/*
 * Wraps a list of GoodsItem, stored and returned by reference; goods is null until set.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品分类或某分类下的产品列表
 */
public class GoodsCategoryInfo implements Serializable {
    private List<GoodsItem> goods;

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }
}
