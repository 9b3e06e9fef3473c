package com.renveto.http.constant;

/**
 * 接口列表
 */
public enum API {

    // 公用
    UPLOAD_FILE("file", "index"), // 上传文件
    ABOUT_US("about", "index"), // 关于我们
    APP_FEEDBACK("feedback", "app"), // 提交反馈
    APP_VERSION_CHECK("version", "android"), // 版本检查
    // 登录模块
    USER_LOGIN("admin", "login"), // 用户登录
    USER_INFO("admin", "info"), // 获取用户信息
    USER_INFO_MODIFY("admin", "info_modify"), // 修改用户信息
    MESSAGE_VERIFY("message", "verify"), // 获取短信验证码
    USER_PWD_BY_PHONE("admin", "pwd_by_phone"), // 修改登录密码
    CONTACTS_LIST("admin", "personlist"), // 同事列表
    CONTACTS_INFO("admin", "personinfo"), // 同事信息
    // 首页模块
    HOME_DATA("home", "index"), // 获取首页数据
    // 频道模块
    CHANNEL_INDEX("discovery", "index"),// 默认频道目录
    CHANNEL_LIST("discovery", "list"),// 频道列表
    CHANNEL_CHANGE_HOME("discovery", "home"),// 主页频道修改
    CHANNEL_CHANGE_TOP("discovery", "top"),// 置顶频道修改
    ;

    private String module;// 模块代码
    private String apiCode;// 接口代码

    /**
     * Each endpoint is identified by its module and apiCode together. Modules such as admin and
     * discovery repeat, and the apiCode index appears under several modules, so neither value is
     * unique on its own.
     */
    API(String module, String apiCode) {
        this.module = module;
        this.apiCode = apiCode;
    }

    public String getModule() {
        return module;
    }

    public String getApiCode() {
        return apiCode;
    }
}
