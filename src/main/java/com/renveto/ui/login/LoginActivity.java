/*
 * Signs a user in with a phone number and password and then hands over to the main screen.
 * onCreate prefills the phone field and sets a relogin flag in CommonSP, and finish() clears that
 * flag again. The confirm button runs check(), which copies the trimmed inputs into phoneStr and
 * passwordStr, and then login(), which reads those fields. A successful reply is turned into a
 * Cookies object, stored through CookiesSP, and then MainActivity opens. onResume also opens
 * MainActivity when CookiesSP already reports a login, so a saved session skips this form.
 */
package com.renveto.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.http.util.ParamsHelper;
import com.renveto.sp.CommonSP;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.edit.FindPWActivity;

import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText passwordEt;

    private String phoneStr;
    private String passwordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();

        // The phone passed in the launching intent is applied first. The stored mobile below is
        // applied after it and overwrites it when both are present.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phoneStr"))) {
            phoneEt.setText(getIntent().getStringExtra("phoneStr"));
        }

        if (StringUtil.isNotEmpty(CookiesSP.getCookies().getMobile())) {
            phoneEt.setText(CookiesSP.getCookies().getMobile());
        }

        // The relogin flag stays true only while this screen is open, because finish() below sets
        // it back to false.
        CommonSP.getInstance().setRelogin(true);

        //for test 测试代码
        if (StringUtil.isEmpty(phoneEt.getText().toString().trim())) {
            if(MyApplication.isTestApk){
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not just the first show, so a session saved
        // elsewhere also closes the login form.
        if (CookiesSP.isLogin()) {
            startActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared after super.finish(), so any close that goes through finish() resets
        // it, including the one after a successful login.
        CommonSP.getInstance().setRelogin(false);
    }

    private void initView() {
        setTitle("返回", "登录");

        phoneEt = (EditText) findView(R.id.phoneEt);
        passwordEt = (EditText) findView(R.id.passwordEt);

        setOnClickListener(R.id.forgetTv, R.id.confirmBt, R.id.registerTv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBt:
                if (check()) {
                    login();
                }
                break;

            case R.id.forgetTv:
                startActivity(FindPWActivity.class);
                break;

            case R.id.registerTv:
                startActivity(RegisterActivity.class);
                break;
        }
    }

    /**
     * Only emptiness is checked, phone first and then password, with one toast for the first
     * missing field. Trimming means an input of only spaces counts as empty.
     */
    private boolean check() {
        boolean result = false;
        phoneStr = phoneEt.getText().toString().trim();
        passwordStr = passwordEt.getText().toString().trim();
        if (StringUtil.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
        } else if (StringUtil.isEmpty(passwordStr)) {
            showToast("请输入登录密码");
        } else {
            result = true;
        }
        return result;
    }

    private void login() {
        // The password is sent through ParamsHelper.encodePwd rather than as typed. The autoTips
        // text is shown while the request runs.
        HttpClientProxy.with(mContext).api(API.USER_LOGIN)
                .autoTips("正在登录...")
                .put("phone", phoneStr)
                .put("password", ParamsHelper.encodePwd(passwordStr))
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject jsonObject) {
                        // Success is decided by the callback's isOk(), not by comparing the code
                        // argument. On failure the server message appears in an alert and the form
                        // stays open.
                        if (isOk()) {
                            LoginActivity.this.showToast(message);
                            LoginActivity.this.setLoginResult(jsonObject);
                        } else {
                            DialogUtil.showAlertDialog(mContext, message);
                        }
                    }
                });
    }

    private void setLoginResult(JSONObject resultObject) {
        Gson gson = new Gson();
        // The response must carry an "AdminInfo" object. Its fields fill Cookies, while the token
        // comes from the top-level "Token" key.
        Cookies userCookies = gson.fromJson(resultObject.optJSONObject("AdminInfo").toString(), Cookies.class);
        userCookies.setToken(resultObject.optString("Token"));
        // The session is saved before MainActivity starts, so the onResume check and later screens
        // can see the login.
        CookiesSP.getInstance().save(userCookies);
        hideSoftInput();
        startActivity(MainActivity.class);
        finish();
    }

}
