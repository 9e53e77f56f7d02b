/*
 * Carries the answer to a version check as five strings. Both flags are text, so a caller must
 * compare them as strings rather than as booleans or numbers.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 版本更新：isNewest 为 "0" 表示有新版本，updateFlag 为 "true" 表示强制更新
 */
public class UpdateInfo implements Serializable {
    private String version;
    private String versionName;
    /**
     * "0".equals(getIsNewest()) stays false for null, so a missing value reads as no newer
     * version.
     */
    private String isNewest;
    private String downloadUrl;
    /**
     * Only the exact lowercase text "true" marks a forced update under a "true".equals check; null
     * reads as not forced.
     */
    private String updateFlag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIsNewest() {
        return isNewest;
    }

    public void setIsNewest(String isNewest) {
        this.isNewest = isNewest;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }
}
