/*
 * Holds the signed-in account state and drives the moves between login, logout and authentication
 * screens. LoginInfo and UserInfo are cached in fields and lazily reloaded from the shared
 * preference manager under the keys "sp_usr_info" and "sp_user_info", and every getter and setter
 * goes through that pair. Gesture and fingerprint unlock settings are stored under keys made of
 * the current user id plus a suffix, and "sp_last_login_id" records whose settings exist. login
 * and logoutTimeOut read those settings and the token state to pick between the gesture screen and
 * the full login screen. startH5Page opens an mPaaS Nebula page.
 */
package cn.com.quaremex.suining.loan.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureLoginActivity;
import cn.com.quaremex.suining.loan.activity.home.HomeActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.plugin.H5ExtConfigProviderImpl;
import cn.com.quaremex.suining.loan.plugin.MerchantH5View;
import cn.com.quaremex.suining.loan.util.StringUtil;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.mpaas.nebula.adapter.api.H5ExtConfigProvider;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {

    /**
     * One shared instance. It keeps the application context passed on the first getInstance call,
     * and later context arguments are ignored.
     */
    private static AccountManager accountManager;

    private HpApplication imContext;
    /**
     * In-memory copy of the "sp_usr_info" preference. It is null until first read or after
     * clearUserInfo.
     */
    private LoginInfo loginInfo;
    /**
     * In-memory copy of the "sp_user_info" preference, filled lazily by getUserInfo.
     */
    private UserInfo userInfo;

    public AccountManager(HpApplication context) {
        this.imContext = context;
    }

    public synchronized static AccountManager getInstance(HpApplication context) {
        if (accountManager == null) {
            accountManager = new AccountManager(context);
        }
        return accountManager;
    }

    /**
     * 正常退出
     */
    public void logout(boolean isLogin) {
        //清除用户信息
        Log.e("aaaaaa", "logout");
        // Clears the stored data before MessageEvent(5) is posted, so any listener that reads this
        // manager during the event already sees the signed-out state.
        clearUserInfo();
        EventBus.getDefault().post(new MessageEvent(5));

        // The login screen is started before the other activities are finished, and LoginActivity
        // is kept by finishAllActivityWithoutTwo, so the new screen survives the cleanup.
        if (isLogin) {
            //跳转登录页
            Intent login = new Intent(imContext, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            imContext.startActivity(login);
        }
        //关闭除首页和登录页外的所有的页面
        imContext.getActivityLifecycleHelper().finishAllActivityWithoutTwo(HomeActivity.class, LoginActivity.class);

        //登出成功后通知刷新首页状态
        EventBus.getDefault().post(new MessageEvent(6));
    }

    /**
     * 正常退出
     */
    public void logoutToMain(boolean isLogin) {
        //清除用户信息
        clearUserInfo();
        // Runs the same sequence as logout: clear the data, post MessageEvent(5), optionally open
        // LoginActivity, close all activities except HomeActivity and LoginActivity, then post
        // MessageEvent(6).
        EventBus.getDefault().post(new MessageEvent(5));

        if (isLogin) {
            //跳转登录页
            Intent login = new Intent(imContext, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            imContext.startActivity(login);
        }
        //关闭除首页和登录页外的所有的页面
        imContext.getActivityLifecycleHelper().finishAllActivityWithoutTwo(HomeActivity.class, LoginActivity.class);

        //登出成功后通知刷新首页状态
        EventBus.getDefault().post(new MessageEvent(6));
    }

    /**
     * 跳转登陆
     */
    public void login() {
        Log.e("aaaaaa", "login");
        // Both checks run in refresh mode, so each needs only a refresh token. For example, a user
        // with the gesture flag set and a stored refresh token goes to GestureLoginActivity even
        // when the access token is empty.
        boolean isGesture = isOpenGestureLogin();
        boolean isFinger = isOpenFingerLogin(true);
        loginInfo = getLoginInfo();
        if ((isGesture || isFinger) && loginInfo != null && !TextUtils.isEmpty(loginInfo.getRefresh_token())) {
            Intent login = new Intent(imContext, GestureLoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            imContext.startActivity(login);
        } else {

            Intent login = new Intent(imContext, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            imContext.startActivity(login);
        }
    }

    /**
     * 跳转认证
     */
    public void auth(){
        // Only FLAG_ACTIVITY_NEW_TASK is set, which lets the application context start the
        // activity, and the back stack is kept.
        Intent auth = new Intent(imContext, AuthActivity.class);
        auth.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imContext.startActivity(auth);
    }

    /**
     * 超时退出
     */
    public void logoutTimeOut(boolean isLogin) {
        Log.e("aaaaaa","logoutTimeOut");
        //判断用户是否设置了手势锁或者指纹锁
        boolean isGesture = isOpenGestureLogin();
        // The fingerprint check runs in non-refresh mode here, so it counts only while the access
        // token is still present. The gesture check needs only the refresh token.
        boolean isFinger = isOpenFingerLogin(false);
        loginInfo = getLoginInfo();
        // Soft logout. The user info is dropped and the login info is saved again with an empty
        // access token but the same refresh token, so afterwards isLogin returns false and
        // isTempLogin returns true. A later login() call then routes to the gesture screen.
        if ((isGesture || isFinger) && loginInfo != null && !TextUtils.isEmpty(loginInfo.getRefresh_token())) {
            Log.e("aaaaaa","userInfo = null");
            userInfo = null;
            imContext.getSharedPrefManager().remove("sp_user_info");
            loginInfo.setAccess_token("");
            imContext.getSharedPrefManager().set("sp_usr_info", loginInfo);
            EventBus.getDefault().post(new MessageEvent(5));
            Log.e("aaaaaa","MessageEvent.LOGOUT_SUCCESS");
            if (isLogin) {
                //跳转手势登录
                Intent login = new Intent(imContext, GestureLoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                imContext.startActivity(login);
            }
        } else {
            // Without gesture or fingerprint unlock, or without a refresh token, a timeout becomes
            // a full logout.
            logout(isLogin);
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        Log.e("aaaaaa","clearUserInfo");
        loginInfo = null;
        userInfo = null;
        imContext.getSharedPrefManager().remove("sp_usr_info");
        imContext.getSharedPrefManager().remove("sp_user_info");
    }

    /**
     * 获取登录的用户信息
     */
    public LoginInfo getLoginInfo() {
        if (loginInfo != null) {
            return loginInfo;
        }
        // Re-reads from preferences on every call while nothing is cached. If nothing is stored
        // the field stays empty, and callers test for null.
        loginInfo = imContext.getSharedPrefManager().get("sp_usr_info", LoginInfo.class);
        return loginInfo;
    }

    /**
     * 设置登录的用户信息
     */
    public void setLoginInfo(LoginInfo info) {
        Log.e("aaaaaa","setLoginInfo");
        loginInfo = info;
        // The new info is saved before the previous user is compared. This method reads
        // info.getUserId(), so info must not be null.
        imContext.getSharedPrefManager().set("sp_usr_info", info);

        //通过登录的用户id判断是否是不同用户重新登录，防止切换登录账号后的手势密码错乱
        String lastLoginId = (String) imContext.getSharedPrefManager().get("sp_last_login_id", "", true);
        // When a different user signs in, the previous user's gesture and fingerprint flags are
        // set to false and their paths are removed. For example, last id "A" and new id "B" reset
        // the keys "Asp_is_start_gesture", "Asp_gesture_path", "Asp_is_start_finger" and
        // "Asp_finger_path". An empty last id skips the reset.
        if (!TextUtils.isEmpty(lastLoginId) && !lastLoginId.equals(info.getUserId())) {
            String key = lastLoginId + "sp_is_start_gesture";
            String pathKey = lastLoginId + "sp_gesture_path";
            String fingerKey = lastLoginId + "sp_is_start_finger";
            String fingerPathKey = lastLoginId + "sp_finger_path";
            imContext.getSharedPrefManager().set(key, false);
            imContext.getSharedPrefManager().remove(pathKey);
            imContext.getSharedPrefManager().set(fingerKey, false);
            imContext.getSharedPrefManager().remove(fingerPathKey);
            imContext.getSharedPrefManager().remove("sp_last_login_id");
        }
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // Signed in means a non-empty access token. A stored LoginInfo with an empty access token
        // counts as signed out.
        if (getLoginInfo() == null || TextUtils.isEmpty(getLoginInfo().getAccess_token())) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否有刷新令牌
     */
    public boolean isTempLogin() {
        // Only the refresh token matters here, so this also returns true after the soft logout in
        // logoutTimeOut.
        if (getLoginInfo() == null || TextUtils.isEmpty(getLoginInfo().getRefresh_token())) {
            return false;
        }
        return true;
    }

    /**
     * 判断用户是否认证
     */
    public boolean isAuth() {
        UserInfo user = getUserInfo();
        if (user == null) {
            return false;
        }
        // A stored UserInfo exists, and authentication is decided by its face flag.
        return user.isFaceFlag();
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        //获取当期登录的用户信息，内存中若没有，再去存本地读取
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = imContext.getSharedPrefManager().get("sp_user_info", UserInfo.class);
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        imContext.getSharedPrefManager().set("sp_user_info", info);
    }

    /**
     * 是否设置了手势密码
     */
    public boolean isOpenGestureLogin() {
        // Without a refresh token there is no user id to build the key from, so this returns false
        // before calling getUserId.
        if (!isTempLogin()) {
            return false;
        }
        // The key is the user id followed by the suffix, for example "1001sp_is_start_gesture". A
        // user who never set a gesture reads the default false.
        String key = getLoginInfo().getUserId() + "sp_is_start_gesture";
        return (boolean) imContext.getSharedPrefManager().get(key, false);
    }

    /**
     * 设置手势图案
     *
     * @param path
     */
    public void setGestureLoginPath(String path) {
        // Precondition: login info must exist, because the key is built from its user id.
        // Recording sp_last_login_id lets setLoginInfo clear these settings when another user
        // signs in.
        LoginInfo info = getLoginInfo();
        String key = info.getUserId() + "sp_is_start_gesture";
        String pathKey = info.getUserId() + "sp_gesture_path";
        imContext.getSharedPrefManager().set(pathKey, path, true);
        imContext.getSharedPrefManager().set(key, true);
        imContext.getSharedPrefManager().set("sp_last_login_id", info.getUserId(), true);
    }

    /**
     * 获取手势图案
     */
    public String getGestureLoginPath() {
        // Returns the stored path for the current user, or the empty-string default when none is
        // set. It needs non-null login info.
        LoginInfo info = getLoginInfo();
        String key = info.getUserId() + "sp_gesture_path";
        return (String) imContext.getSharedPrefManager().get(key, "", true);
    }

    /**
     * 移除手势密码 & 图案
     */
    public void removeGestureLogin() {
        LoginInfo info = getLoginInfo();
        String key = info.getUserId() + "sp_is_start_gesture";
        String pathKey = info.getUserId() + "sp_gesture_path";
        imContext.getSharedPrefManager().set(key, false);
        imContext.getSharedPrefManager().remove(pathKey);
        // sp_last_login_id is shared with fingerprint unlock, so removing it here also stops
        // setLoginInfo from resetting this user's fingerprint keys when another user signs in
        // later.
        imContext.getSharedPrefManager().remove("sp_last_login_id");
    }

    /**
     * 是否启用指纹
     * @param isRefresh
     */
    public boolean isOpenFingerLogin(boolean isRefresh) {
        //非刷新模式下需已登录
        if (!isRefresh&&!isLogin()) {
            return false;
        }
        //刷新模式下需有刷新令牌
        if (isRefresh&&!isTempLogin()) {
            return false;
        }
        String key = getLoginInfo().getUserId() + "sp_is_start_finger";
        Log.e("openKey", "openKey = "+key);
        boolean isFinger = (boolean) imContext.getSharedPrefManager().get(key, false);
        Log.e("openKey", "isOpen = "+isFinger);
        return isFinger;
    }

    /**
     * 启用指纹
     * @param path
     */
    public void openFingerLogin(String path) {
        // Mirrors setGestureLoginPath with the fingerprint suffixes. It needs non-null login info
        // and also records sp_last_login_id.
        LoginInfo info = getLoginInfo();
        String key = info.getUserId() + "sp_is_start_finger";
        String pathKey = info.getUserId() + "sp_finger_path";
        imContext.getSharedPrefManager().set(pathKey, path, true);
        imContext.getSharedPrefManager().set(key, true);
        imContext.getSharedPrefManager().set("sp_last_login_id", info.getUserId(), true);
    }

    /**
     * 移除指纹
     */
    public void removeFingerLogin() {
        LoginInfo info = getLoginInfo();
        String key = info.getUserId() + "sp_is_start_finger";
        String pathKey = info.getUserId() + "sp_finger_path";
        imContext.getSharedPrefManager().set(key, false);
        imContext.getSharedPrefManager().remove(pathKey);
        // Like removeGestureLogin, this also removes sp_last_login_id, which the gesture settings
        // rely on as well.
        imContext.getSharedPrefManager().remove("sp_last_login_id");
    }



    // 启动H5小程序
    public void startH5Page(String url) {
        // A non-empty "test_h5_url" preference replaces the url argument.
        String testUrl = (String) imContext.getSharedPrefManager().get("test_h5_url", "");
        if (!StringUtil.isEmptyString(testUrl)) {
            url = testUrl;
        }
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        // The view and config providers are registered again on each call, before the page starts.
        h5Service.getProviderManager().setProvider(H5ViewProvider.class.getName(), new MerchantH5View());
        h5Service.getProviderManager().setProvider(H5ExtConfigProvider.class.getName(), new H5ExtConfigProviderImpl());
        Bundle bundle = new Bundle();
        bundle.putBoolean("needForceVerify", false);
        bundle.putBoolean("showTitleBar", false);
        bundle.putBoolean("showToolBar", false);
        bundle.putBoolean("showLoading", false);
        bundle.putBoolean("pullRefresh", false);
        bundle.putBoolean("showOptionMenu", false);
        bundle.putBoolean("canPullDown", false);
        bundle.putBoolean("readTitle", true);
        bundle.putString("backBehavior", "back");
        bundle.putString("appId", "20210106");
        bundle.putString("url", "/www/index.html");
        // A non-empty url is opened directly with the bundle's options. Otherwise the app is
        // started by its id with the same bundle.
        if (!TextUtils.isEmpty(url)) {
            MPNebula.startUrl(url,bundle);
        } else {
            MPNebula.startApp("20210106",bundle);
        }

    }

}
