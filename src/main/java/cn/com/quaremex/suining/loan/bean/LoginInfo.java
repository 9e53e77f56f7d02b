/*
 * Holds the two tokens and the user's name and id as plain strings. ABaseService reads
 * getAccess_token and, when it is not null, sends it in the Authorization header as "Bearer " plus
 * the token; with a null token, requests go out without that header.
 */
package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 登录返回的令牌信息（字段名与接口一致）
 */
public class LoginInfo implements Serializable {
    private String access_token;
    private String refresh_token;
    private String user_name;
    private String userId;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
