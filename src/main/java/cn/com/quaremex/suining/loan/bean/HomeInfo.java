/*
 * Serializable holder for three GoodsItem lists named banner, main and other. Any list may be
 * null; GoodsAdapter.setGoodsItemList turns a null list into an empty one if one is passed to it.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable {
    private List<GoodsItem> banner;
    private List<GoodsItem> main;
    private List<GoodsItem> other;

    public List<GoodsItem> getBanner() {
        return banner;
    }

    public void setBanner(List<GoodsItem> banner) {
        this.banner = banner;
    }

    public List<GoodsItem> getMain() {
        return main;
    }

    public void setMain(List<GoodsItem> main) {
        this.main = main;
    }

    public List<GoodsItem> getOther() {
        return other;
    }

    public void setOther(List<GoodsItem> other) {
        this.other = other;
    }
}
