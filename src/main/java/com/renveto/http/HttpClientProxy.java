/*
 * Fluent request builder that collects a base path, API, parameters, files and tip settings, then
 * hands them to a pluggable engine. with() creates a fresh builder for each request. execute or
 * uploadFiles builds the URL as path/module/apiCode, runs the parameters through ParamsHelper,
 * primes the callback with setData and then calls the engine. The engine is a static field shared
 * by every builder, so replacing it affects all later requests from any instance. api() must be
 * called before execute, because execute reads reqApi directly.
 */
package com.renveto.http;

import android.content.Context;

import com.renveto.BaseConfig;
import com.renveto.http.callback.HttpCallBackBase;
import com.renveto.http.constant.API;
import com.renveto.http.util.ParamsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>代理类 —— 网络请求框架</p>
 *
 */
public class HttpClientProxy {

    /**
     * Static, so one engine serves every builder; it is set to HttpEngine4OkHttp when the class
     * loads.
     */
    private static HttpClientInterface mHttpEngine;
    static {
        mHttpEngine = new HttpEngine4OkHttp();
    }

    /**
     * <p>更换网络请求引擎</p><br>
     *
     * <p>可以设置自己定义的引擎<br>
     * 替换{@link #mHttpEngine}耦合度低</p><br>
     *
     * <p>需要满足<P>
     * 1. 自定引擎需要实现接口{@link HttpClientInterface}<br>
     * 2. 实现response的异步回调
     * </P>
     */

    public void initEngine(HttpClientInterface httpEngine) {
        // Assigns the static field through an instance, so the swap is global rather than per
        // builder; exchangeEngine does the same but returns this for chaining.
        this.mHttpEngine = httpEngine;
    }

    //更换请求引擎
    public HttpClientProxy exchangeEngine(HttpClientInterface httpEngine) {
        this.mHttpEngine = httpEngine;
        return this;
    }
    // --------------------------------以下为执行相关--------------------------

    private Context mContext;
    private String mUrl;
    private String mPath;
    private Map<String, String> mParams;
    private ArrayList<File> mFiles;
    private File mFile;

    private API reqApi;

    private String progressTips;
    private boolean isAutoTips;

    /**
     * Defaults: the path comes from BaseConfig.URL_PATH, parameters and files start empty, and
     * auto tips are on with the default loading text.
     */
    private HttpClientProxy(Context context) {
        mContext = context;
        mPath = BaseConfig.URL_PATH;
        mParams = new HashMap<String, String>();
        progressTips = "数据加载中";
        isAutoTips = true;
        mFiles = new ArrayList<File>();
    }

    public static HttpClientProxy with(Context context) {
        return new HttpClientProxy(context);
    }

    /**
     * Replaces only the base path prefix; module and API code are still appended when the URL is
     * built.
     */
    public HttpClientProxy url(String url) {
        mPath = url;
        return this;
    }

    /**
     * 封装API参数信息。
     *
     * @param reqApi API信息
     */
    public HttpClientProxy api(API reqApi) {
        this.reqApi = reqApi;
        return this;
    }

    /**
     * 请求过程中，是否自动显示网络请求动画。
     *
     * @param isAutoTips 是否自动显示
     */
    public HttpClientProxy autoTips(boolean isAutoTips) {
        this.isAutoTips = isAutoTips;
        return this;
    }

    /**
     * Sets only the tip text; whether it shows still depends on isAutoTips, which defaults to
     * true.
     */
    public HttpClientProxy autoTips(String progressTips) {
        this.progressTips = progressTips;
        return this;
    }

    /**
     * 请求过程中，是否自动显示网络加载动画。
     *
     * @param progressTips 网络加载提示语态
     * @param isAutoTips   是否自动显示
     */
    public HttpClientProxy autoTips(String progressTips, boolean isAutoTips) {
        this.isAutoTips = isAutoTips;
        this.progressTips = progressTips;
        return this;
    }

    /**
     * 添加network请求参数
     *
     * @param key   key
     * @param value value
     */
    public HttpClientProxy put(String key, String value) {
        // Putting the same key twice keeps the last value, as HashMap.put does.
        mParams.put(key, value);
        return this;
    }

    /**
     * 添加文件
     */
    public HttpClientProxy putFile(File file) {
        // A null argument is ignored rather than added to the list.
        if (file != null) {
            this.mFiles.add(file);
        }
        return this;
    }

    /**
     * 添加文件
     */
    public HttpClientProxy putFiles(ArrayList<File> files) {
        if (files != null) {
            this.mFiles.addAll(files);
        }
        return this;
    }

    /**
     * 执行网络请求
     *
     * @param httpCallBack 网络请求回调
     */
    public void execute(HttpCallBackBase httpCallBack) {
        // For example, path "p", module "m" and apiCode "c" give "p/m/c". reqApi must be set
        // beforehand, or this throws NullPointerException.
        mUrl = mPath + "/" + reqApi.getModule() + "/" + reqApi.getApiCode();
        Map<String, String> mNewParams = ParamsHelper.getRequestParams(reqApi, mParams);
        // setData runs before post so that the callback's logging and tips see the final URL,
        // parameters and tip settings. Without it, the callback's mUrl and mParams stay null.
        httpCallBack.setData(mContext, mUrl, mNewParams, progressTips, isAutoTips);
        mHttpEngine.post(mContext, mUrl, mNewParams, httpCallBack);
    }

    /**
     * 执行图片文件上传请求
     *
     * @param httpCallBack 网络请求回调
     */
    public void uploadFiles(HttpCallBackBase httpCallBack) {
        // Forces the upload API and overrides any api() set earlier.
        reqApi = API.UPLOAD_FILE;
        mUrl = mPath + "/" + reqApi.getModule() + "/" + reqApi.getApiCode();
        Map<String, String> mNewParams = ParamsHelper.getRequestParams(reqApi, mParams);
        httpCallBack.setData(mContext, mUrl, mNewParams, progressTips, isAutoTips);
        mHttpEngine.uploadFileList(mContext, mUrl, mNewParams, mFiles, httpCallBack);
    }

}
