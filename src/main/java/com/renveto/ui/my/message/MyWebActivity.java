package com.renveto.ui.my.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.gaj100.app.android.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.sp.CookiesSP;
import com.renveto.util.DialogUtil;
import com.renveto.util.PhoneUtil;

import java.io.File;

import org.json.JSONObject;

import x.jseven.util.Log;
import x.jseven.util.StringUtil;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class MyWebActivity extends BaseActivity {

    // Extra keys that onCreate reads back as the bar title and the start URL.
    public static final String EXTRA_TIELE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    // Builds an intent for WxWebActivity that carries the title and URL under the two extra keys,
    // then starts it from the given context.
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WxWebActivity.class);
        intent.putExtra(EXTRA_TIELE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    private ProgressBar progressBar;
    private WebView webView;
    private String url;
    private String title;
    // Set by showProgressDialog. The delayed HUD task checks it again, so a hide request made
    // before the delay ends cancels the pending show.
    private boolean isShowDialog;

    // A non-empty getPushValue(0) replaces the URL from the intent. When logged in, the cookie
    // "t=<token>" is set for BaseConfig.DOMAIN before the first load, so the page sees the
    // session. When not logged in, all cookies are removed so an earlier token is not sent.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.title = getIntent().getStringExtra(EXTRA_TIELE);
        this.url = getIntent().getStringExtra(EXTRA_URL);

        if (StringUtil.isNotEmpty(getPushValue(0))) {
            url = getPushValue(0);
        }
        if (CookiesSP.isLogin()) {
            synCookies(this, BaseConfig.DOMAIN, "t=" + CookiesSP.getCookies().getToken());
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        initView();
        loadUrl(url);
    }

    // CookieSyncManager.createInstance must run before getInstance. sync then writes the new
    // cookie to storage before the page loads.
    public void synCookies(Context context, String url, String value) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    // Runs the same clearing steps as the logged-out branch of onCreate, but as a static method
    // that needs no instance.
    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    // 标题
    private void initView() {
        // Until the page sends its own title, an empty title extra shows the loading text.
        setTitle("", StringUtil.isNotEmpty(title) ? title : "加载中...");
        titleBar.titleLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBack();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts as window.app, so a page can call
        // app.setTitleRight(name, fn).
        webView.addJavascriptInterface(new JsInterface(), "app");
        // Appends ";" and BaseConfig.DOMAIN to the default user agent string.
        String ua = webView.getSettings().getUserAgentString() + ";" + BaseConfig.DOMAIN;
        webView.getSettings().setUserAgentString(ua);
        webView.setWebViewClient(new WebViewClient() {

            // Sends every link through this activity's loadUrl, so special schemes are intercepted
            // and the HUD is shown. Returning true stops the view from also loading the URL
            // itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {

            // loadUrl blocks network images before each load, and the first progress callback
            // unblocks them. At 100 the HUD is hidden.
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {// 0-100网页开启状态
                webView.getSettings().setBlockNetworkImage(false);
                if (progress >= 100) {// 关闭对话框
                    showProgressDialog(false);
                }
            }

            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                if (StringUtil.isNotEmpty(receivedTitle)) {
                    // Long titles are cut. A 15-character title becomes its first 10 characters
                    // plus "...", while a title of 11 or 12 characters is shown in full.
                    if (receivedTitle.length() > 12) {
                        setTitle(receivedTitle.substring(0, 10) + "...");
                    } else {
                        setTitle(receivedTitle);
                    }
                } else {
                    setTitle("");
                }
            }

            // These overloads serve the older chooser path, whose callback takes a single Uri.
            // This one defaults to images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                chooserFile(uploadMsg, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                chooserFile(uploadMsg, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                chooserFile(uploadMsg, acceptType);
            }

            // On this path the callback takes Uri[]. Returning true tells the view that the app
            // will answer it.
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessage = filePathCallback;
                chooserFile(filePathCallback, fileChooserParams);
                return true;
            }
        });
    }

    // 加载url，被拦截的url不加载
    protected void loadUrl(String url) {
        // Intercepted URLs are handled natively and never load, so no HUD or image block is set
        // for them.
        if (interceptUrl(url)) {
            return;
        }
        // Clears the title bar's right button before every load, so a button set by the previous
        // page does not carry over.
        titleBar.setTitleRight("").setOnClickListener(null);
        webView.getSettings().setBlockNetworkImage(true);
        showProgressDialog(true);
        webView.loadUrl(url);
    }

    // Showing is delayed by 600 ms. If a load finishes first, the flag is set false and the posted
    // task does nothing, so fast pages never flash the HUD. Hiding happens at once.
    public void showProgressDialog(boolean isShow) {
        this.isShowDialog = isShow;
        if (isShowDialog) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowDialog) {
                        DialogUtil.showProgressHUD(mContext, "加载中...");
                    }
                }
            }, 600);
        } else {
            DialogUtil.closeProgressDialog();
        }
    }

    // Only the back key's down event is consumed here. Its up event and all other keys get the
    // default handling.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                actionBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // Steps back in the page history first, and closes the activity only when there is no history
    // left.
    private void actionBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Deprecated
    public boolean interceptUrl(String url) {
        boolean result = true;
        try {
            if (StringUtil.isNotEmpty(url) && url.startsWith("jscall://")) {
                JSONObject jsonObject = new JSONObject(url.replace("jscall://", ""));
                if (jsonObject != null) {
                    String action = jsonObject.optString("action");
                    JSONObject param = jsonObject.optJSONObject("param");
                    if ("share".equals(action)) {
                        share(getValueByJson(param, "t"), getValueByJson(param, "c"), getValueByJson(param, "p"), getValueByJson(param, "u"));
                    }
                }
            } else if (StringUtil.isNotEmpty(url) && url.startsWith("calljs://")) {
                JSONObject jsonObject = new JSONObject(url.replace("calljs://", ""));
                if (jsonObject != null) {
                    String action = jsonObject.optString("action");
                    JSONObject param = jsonObject.optJSONObject("param");
                    if ("titlebar".equals(action)) {
                        String buttonName = getValueByJson(param, "btn");
                        String javaScriptName = getValueByJson(param, "js");
                        setTitleBar4Js(buttonName, javaScriptName);
                    }
                }
            } else if (url.startsWith("tel:")) {
                // The number after "tel:" goes to PhoneUtil.callDialog instead of being loaded.
                PhoneUtil.callDialog(mContext, url.replace("tel:", ""));
            } else {
                result = false;
            }
        } catch (Exception e) {
            Log.e(e.getMessage());
            result = false;
        }
        return result;
    }

    // Runs on the UI thread because calls may come from the page bridge. A non-empty button name
    // shows a right button whose click runs jsName as a global function; e.g. "save" gives
    // javascript:save(). That call uses webView.loadUrl directly, so it skips interception and the
    // HUD. An empty name removes the button.
    public void setTitleBar4Js(String buttonName, String javaScriptName) {
        final String jsName = javaScriptName;
        final String btnName = buttonName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotEmpty(btnName)) {
                    titleBar.setTitleRight(btnName).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String call = "javascript:" + jsName + "()";
                            webView.loadUrl(call);
                        }
                    });
                } else {
                    titleBar.setTitleRight("").setOnClickListener(null);
                }
            }
        });
    }

    // If "param" is missing, optString throws on the null object; the catch here handles it, so
    // every field then reads as an empty string.
    private String getValueByJson(JSONObject jsonObject, String name) {
        String s = "";
        try {
            s = jsonObject.optString(name);
        } catch (Exception e) {
        }
        return s;
    }

    // Maps the jscall share fields t, c, p and u to title, about, picture URL and link, then
    // passes them to toShare.
    private void share(String title, String about, String picUrl, String url) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.sharepic = picUrl;
        shareInfo.shareurl = url;
        shareInfo.title = title;
        shareInfo.about = about;
        toShare(shareInfo);
    }

    // Bridge object registered as "app". Its method posts to the UI thread before updating the
    // title bar.
    class JsInterface {//与js交互的接口
        @JavascriptInterface
        public void setTitleRight(String buttonName, String javaScriptName) {
            final String jsName = javaScriptName;
            final String btnName = buttonName;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleBar4Js(btnName, jsName);
                }
            });
        }
    }

    // 供js调用，弹框显示传入的数据
    @SuppressWarnings("unused")
    private class JsToJava {

        @JavascriptInterface
        public void jsMethod(String paramFromJS) {
            x.jseven.util.DialogUtil.showAlertDialog(mContext, paramFromJS);
        }
    }

    // Holds the pending chooser callback, which is either ValueCallback<Uri> or
    // ValueCallback<Uri[]>, hence the raw type. It is set when a chooser starts and cleared after
    // each answer.
    private ValueCallback uploadMessage;
    private boolean isUriArray;// onShowFileChooser 的回调收 Uri[]，openFileChooser 的收 Uri
    private static final int FILE_CHOOSER_RESULT_CODE = 1;

    protected void chooserFile(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.uploadMessage = uploadMsg;
        this.isUriArray = false;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @SuppressLint("NewApi")
    protected void chooserFile(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadMessage = uploadMsg;
        this.isUriArray = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only the first accept type is used, so for an input listing several types the chooser
        // filters by the first one alone.
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            intent.setType(fileChooserParams.getAcceptTypes()[0]);
        } else {
            intent.setType("*/*");
        }
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    // Results are handled only while a callback is pending. A cancelled pick, missing data, or a
    // Uri that FileUtils.getPath cannot turn into a path each answer null, so the page's request
    // still gets a reply. Otherwise the path becomes a file Uri, wrapped in a one-element array
    // when isUriArray is set.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessage != null) {
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result == null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else {
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    if (isUriArray) {
                        uploadMessage.onReceiveValue(new Uri[]{uri});
                    } else {
                        uploadMessage.onReceiveValue(uri);
                    }
                    uploadMessage = null;
                }
            }
        }
    }

}
