/*
 * Server response codes, compared as strings: "0" means success, two codes mean login timeout, one
 * means the phone already exists.
 */
package com.renveto.http.constant;

public class RespCode {
    public static final String CODE_SUCCESS = "0";
    public static final String LOGIN_TIMEOUT= "31"; //登录超时
    public static final String LOGIN_TIMEOUT2 = "32"; //登录超时

    public static final String PHONE_EXIST = "10305";  //手机号已存在
}
