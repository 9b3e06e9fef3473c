/*
 * OkHttp implementation of HttpClientInterface. It sends form posts and multipart uploads through
 * one shared client and reports each call to HttpCallBackBase on the main thread. Every request
 * goes through request, which posts onStart, enqueues the call, and then posts onSuccess with the
 * body for 2xx codes, or onError with the message or the status plus body, followed by onFinish in
 * each case. The two download methods do nothing.
 */
package com.renveto.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renveto.http.callback.HttpCallBackBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 网络请求引擎，回调都在主线程
 */
public class HttpEngine4OkHttp implements HttpClientInterface {

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Static, so all instances share one client with its connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Results are posted here because OkHttp runs enqueue callbacks on its worker threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Context mContext, String url, Map<String, String> params, HttpCallBackBase callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        // Params become url-encoded form fields in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        request(url, builder.build(), callBack);
    }

    @Override
    public void downloadFile(Context context) {
    }

    @Override
    public void downloadFileList(Context context) {
    }

    @Override
    public void uploadFile(Context mContext, String url, Map<String, String> params, File file, HttpCallBackBase callBack) {
        ArrayList<File> files = new ArrayList<File>();
        files.add(file);
        // A single upload reuses the list path with one file.
        uploadFileList(mContext, url, params, files, callBack);
    }

    /**
     * 文本参数加文件，每个文件的字段名都是 "file"
     */
    @Override
    public void uploadFileList(Context mContext, String url, Map<String, String> params, ArrayList<File> files, HttpCallBackBase callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            // Files are sent as octet-stream under the same field name; for example, two files
            // give two "file" parts, each with its own filename.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        request(url, builder.build(), callBack);
    }

    /**
     * onStart -> onSuccess/onError -> onFinish，依次发到主线程
     */
    private void request(String url, RequestBody body, final HttpCallBackBase callBack) {
        // onStart is posted before the call is enqueued, so it runs before any result posted later
        // to the same handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into "null" rather than passing
                // null.
                callBack(callBack, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data;
                try {
                    // The body is read fully into a string, and the response is closed in every
                    // case before success is decided.
                    data = response.body().string();
                } catch (IOException e) {
                    callBack(callBack, false, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                // isSuccessful means a 2xx code; for example, a 500 with body "oops" gives
                // onError("500 oops").
                if (response.isSuccessful()) {
                    callBack(callBack, true, data);
                } else {
                    callBack(callBack, false, response.code() + " " + data);
                }
            }
        });
    }

    private void callBack(final HttpCallBackBase callBack, final boolean isSuccess, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onError(data);
                }
                // onFinish follows either result in the same posted task.
                callBack.onFinish();
            }
        });
    }
}
