package com.renveto.http;

import android.content.Context;

import com.renveto.http.callback.HttpCallBackBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 网络请求引擎接口
 */
public interface HttpClientInterface {

    /**
     * 发送请求
     *
     * @param mContext 上下文
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 网络请求回调
     */
    void post(Context mContext, String url, Map<String, String> params, HttpCallBackBase callBack);

    /**
     * 文件下载。
     *
     * @param context 上下文
     */
    void downloadFile(Context context);

    /**
     * 文件下载。
     *
     * @param context 上下文
     */
    void downloadFileList(Context context);

    /**
     * 单文件上传。
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param file   要上传的文件
     */
    void uploadFile(Context mContext, String url, Map<String, String> params, File file, HttpCallBackBase callBack);

    /**
     * 多文件上传。
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param files  要上传的文件
     */
    void uploadFileList(Context mContext, String url, Map<String, String> params, ArrayList<File> files, HttpCallBackBase callBack);

}
