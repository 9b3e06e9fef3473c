package com.renveto.ui.my.message;

/**
 * 微信页面浏览界面：与MyWebActivity相同（cookie、js接口、分享）
 */
public class WxWebActivity extends MyWebActivity {
}
