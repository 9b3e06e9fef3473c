/*
 * Carries the settings of one request: the context, the target API constant, the parameter map,
 * and the loading-tip text along with whether that tip is shown.
 */
package com.renveto.http.constant;

import android.content.Context;

import java.util.Map;

/**
 * 请求
 */
public class HttpReq {
    private Context mContext;
    /**
     * By default a loading tip is shown with the text 加载中 until the caller changes either field.
     */
    private String progressTips = "加载中";// 请求执行时显示内容
    private boolean isAutoTips = true;// 是否自动添加loading提示
    private API reqApi;// 接口
    /**
     * If handed to ParamsHelper.getRequestParams, this map has entries put into it, so it must be
     * mutable.
     */
    private Map<String, String> mParams;// 请求参数

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getProgressTips() {
        return progressTips;
    }

    public void setProgressTips(String progressTips) {
        this.progressTips = progressTips;
    }

    public boolean isAutoTips() {
        return isAutoTips;
    }

    public void setAutoTips(boolean isAutoTips) {
        this.isAutoTips = isAutoTips;
    }

    public API getReqApi() {
        return reqApi;
    }

    public void setReqApi(API reqApi) {
        this.reqApi = reqApi;
    }

    public Map<String, String> getmParams() {
        return mParams;
    }

    public void setmParams(Map<String, String> mParams) {
        this.mParams = mParams;
    }
}
