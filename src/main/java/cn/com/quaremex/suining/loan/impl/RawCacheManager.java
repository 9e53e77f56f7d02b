/*
 * Holds per-session values for the app. The open parameters, set together by setMpaasOpenParam,
 * live only in memory. The last phone number is stored in shared preferences. A dictionary tree is
 * cached in memory and backed by shared preferences, and is used to map a dictionary value to its
 * label.
 */
package cn.com.quaremex.suining.loan.impl;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.bean.DistInfo;
import cn.com.quaremex.suining.loan.bean.DistTreeInfo;
import cn.com.quaremex.suining.loan.bean.GoodsItem;

import java.util.List;

public class RawCacheManager {
    private HpApplication imContext;

    private String userType;
    private String productCode;
    private String applyId;
    private int productSite;

    private DistTreeInfo distTreeInfo;
    private GoodsItem mainRecommendItem;

    public RawCacheManager(HpApplication context) {
        this.imContext = context;
    }

    public void setMpaasOpenParam(String userType, String productCode, String applyId, int productSite) {
        this.userType = userType;
        this.productCode = productCode;
        this.applyId = applyId;
        this.productSite = productSite;
    }

    public String getUserType() {
        return userType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getProductSite() {
        return productSite;
    }

    /**
     * Returns an empty string when no phone was saved; the trailing true flag matches the one
     * passed in setLastPhone.
     */
    public String getLastPhone() {
        return (String) imContext.getSharedPrefManager().get("sp_last_phone", "", true);
    }

    public void setLastPhone(String lastPhone) {
        imContext.getSharedPrefManager().set("sp_last_phone", lastPhone, true);
    }

    /**
     * Loads lazily: the first non-null read from preferences is kept, and later calls return that
     * in-memory copy.
     */
    public DistTreeInfo getDistTreeInfo() {
        if (distTreeInfo != null) {
            return distTreeInfo;
        }
        return distTreeInfo = imContext.getSharedPrefManager().get("sp_dist_tree", DistTreeInfo.class);
    }

    public void setDistTreeInfo(DistTreeInfo distTreeInfo) {
        // Null is ignored, so an existing cached tree is never cleared here.
        if (distTreeInfo == null) {
            return;
        }
        this.distTreeInfo = distTreeInfo;
        imContext.getSharedPrefManager().set("sp_dist_tree", this.distTreeInfo);
    }

    /**
     * Returns the label of the first entry in dictName whose value equals value, or an empty
     * string when the tree, the dictionary or a match is absent.
     */
    public String getDistLabel(String dictName, String value) {
        DistTreeInfo distTreeInfo = getDistTreeInfo();
        if (distTreeInfo == null || distTreeInfo.getDicts() == null) {
            return "";
        }
        List<DistInfo> dists = distTreeInfo.getDicts().get(dictName);
        if (dists == null) {
            return "";
        }
        for (DistInfo distInfo : dists) {
            if (distInfo.getValue().equals(value)) {
                return distInfo.getLabel();
            }
        }
        return "";
    }

    public GoodsItem getMainRecommendItem() {
        return mainRecommendItem;
    }

    public void setMainRecommendItem(GoodsItem mainRecommendItem) {
        this.mainRecommendItem = mainRecommendItem;
    }
}
