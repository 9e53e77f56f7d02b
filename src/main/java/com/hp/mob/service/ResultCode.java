/*
 * Integer result codes shared by the service layer: RESULT_OK is 0, the named error kinds are 1 to
 * 10, and UNKOWN_ERROR is the negative default that ActionException keeps when no code is given.
 */
package com.hp.mob.service;

public interface ResultCode {


    public static final int PARAM_ERROR = 1;
    public static final int SQL_ERROR = 2;
    public static final int PARAM_FORMAT_ERROR = 3;
    public static final int SESSION_ERROR = 4;
    public static final int OPERATE_ERROR = 5;
    /**
     * 注册失败
     */
    public static final int REGISTE_ERROR = 6;
    /**
     * 登录失败
     */
    public static final int LOGIN_ERROR = 7;
    public static final int ENVIROMENT_ERROR = 8;
    public static final int SYSTEM_WARN = 9;
    public static final int NETWORK_ERROR = 10;
    public static final int UNKOWN_ERROR = -494949;

    public static final int RESULT_OK = 0;

}
