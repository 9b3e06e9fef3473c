/*
 * Builds each server address from one root taken from the api.url system property, with a local
 * fallback. The page addresses are joined once at class load, so changing DOMAIN later leaves them
 * unchanged.
 */
package com.renveto;

/**
 * 服务器地址
 */
public class BaseConfig {

	/** 服务器根地址，取自设置 api.url，默认本机 */
	public static String DOMAIN = System.getProperty("api.url", "http://127.0.0.1:18080");

	public static String URL_PATH = DOMAIN;// 新接口根路径
	public static String URL_API = DOMAIN + "/api";// 旧接口地址

	public static String URL_YQM = DOMAIN + "/page/yqm.html";// 如何获取邀请码
	public static String URL_REG = DOMAIN + "/page/reg.html";// 用户使用协议
	public static String URL_ZDL = DOMAIN + "/page/zdl.html";// 招代理三步曲
	public static String URL_DLZK = DOMAIN + "/page/dlzk.html";// 代理折扣
	public static String URL_NEWVERSION = DOMAIN + "/page/newversion.html";// 新版本介绍
}
