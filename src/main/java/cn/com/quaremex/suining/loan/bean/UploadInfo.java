/*
 * Wraps the single savePath string returned after an upload, with plain accessors and no check
 * that it is set.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 图片上传结果，savePath 为服务器上的相对路径
 */
public class UploadInfo implements Serializable {
    private String savePath;

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
