/*
 * Serializable holder for a user's profile: phone, name, zjhm, head path, three boolean flags, an
 * int state, a merchant flag and a nested AccountInfo. Booleans default to false and the state
 * defaults to zero until set. Serializing a UserInfo also serializes its AccountInfo.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String phone;
    private String name;
    private String zjhm;
    private String headPath;
    private boolean faceFlag;
    private boolean bindFlag;
    private boolean defaultPasFlag;
    /**
     * Null until set, so callers reading its counts or amounts must check it first.
     */
    private AccountInfo publicData;
    private int userState;
    /**
     * The accessors are isMerchant and setMerchant, so the JavaBeans property is "merchant" while
     * the field is "isMerchant"; tools that map fields see a different name from tools that use
     * accessors.
     */
    private boolean isMerchant;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public boolean isFaceFlag() {
        return faceFlag;
    }

    public void setFaceFlag(boolean faceFlag) {
        this.faceFlag = faceFlag;
    }

    public boolean isBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(boolean bindFlag) {
        this.bindFlag = bindFlag;
    }

    public boolean isDefaultPasFlag() {
        return defaultPasFlag;
    }

    public void setDefaultPasFlag(boolean defaultPasFlag) {
        this.defaultPasFlag = defaultPasFlag;
    }

    public AccountInfo getPublicData() {
        return publicData;
    }

    public void setPublicData(AccountInfo publicData) {
        this.publicData = publicData;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public boolean isMerchant() {
        return isMerchant;
    }

    public void setMerchant(boolean merchant) {
        isMerchant = merchant;
    }
}
