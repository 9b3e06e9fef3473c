/*
 * Values for the verification-code type, one per purpose: register, recover login password,
 * recover pay password.
 */
package com.renveto.http.constant;

public class ParamConstant {
    public static final String VERIFY_TYPE_REGISTER = "1"; //注册的验证码
    public static final String VERIFY_TYPE_FIND_LOGIN_PWD = "4"; //找回登录密码的验证码
    public static final String VERIFY_TYPE_FIND_PAY_PWD = ""; //找回支付密码的验证码
}
