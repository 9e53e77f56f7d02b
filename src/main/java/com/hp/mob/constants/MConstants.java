/*
 * Shared constants: sentinel values, header keys for reported device fields, the SharedPreferences
 * key under which DeviceConfigManager keeps the generated device id, message codes and HTTP
 * timeouts in milliseconds.
 */
package com.hp.mob.constants;

public interface MConstants {

    /**
     * NONE_VALUE and NONE_ID hold the same sentinel, so a comparison against either matches both.
     */
    int NONE_VALUE = -49;

    int NONE_ID = -49;

    int M_MESSAGE_END = -494949;


    /**
     * 15 minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    long maxContextReinit = 15 * 60*1000;

    String H_SER_TS = "ts";

    /**
     * 上报的应用SDK Mac字段头部
     */
    String H_MAC = "mac";

    /**
     * 上报的应用model字段头部
     */
    String H_MODEL = "model";

    /**
     * 上报的应用分辨率字段头部
     */
    String H_RESOLUTION = "resolution";

    /**
     * 上报的安卓系统版本字段头部
     */
    String H_SDK_VERSION = "sdkversion";

    /**
     * 上报的屏幕密度字段头部
     */
    String H_DENSITY = "density";

    /**
     * 上报的CPU型号字段头部
     */
    String H_ABI = "abi";

    /**
     * 序列化存储的IMEI值KEY
     */
    String SP_IMEI = "sp_imei";

    /***********************************************************************************************
     * 定义Message消息
     ***********************************************************************************************/

    int M_MOB_STATUS_NETWORKINFO_CHANGE = 100;

    int M_MOB_ACTION_RELEASE_MEMARY = 500;

    int M_MOB_ACTION_CLEAR_WEBVIEW_CACHE = 501;

    /***********************************************************************************************
     * 定义Http服务连接配置
     ***********************************************************************************************/

    int DEFAULT_CONNECTION_TIMEOUT = 20 * 1000;

    /**
     * Like DEFAULT_CONNECTION_TIMEOUT, 20 * 1000 = 20000 ms, that is 20 seconds.
     */
    int DEFAULT_SO_TIMEOUT = 20 * 1000;

}
