/*
 * Registers a new account in three steps. A valid phone number gets an SMS code, which stores
 * smsId and starts a 60-second resend countdown. The filled form is then checked, and register()
 * sends the phone, hashed password, smsId, code and invite value. Text watchers gate the steps: a
 * non-empty phone enables the code field and button, and a non-empty code enables the confirm
 * button. On success the reply is saved as the session through CookiesSP, and a dialog that cannot
 * be dismissed leads on. Back presses ask for confirmation before the screen closes.
 */
package com.renveto.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.userlevel.MyLevelNewListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.base.WebActivity;
import x.jseven.util.CheckUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneEt;
    private TextView codeEt;
    private TextView codeBt;
    private EditText passwordEt;
    private EditText passwordEt2;
    private EditText inviteEt;
    private CheckBox agreementCb;
    private Button confirmBt;

    /**
     * Set only when getCode() gets code "0"; register() sends whatever value it holds at that
     * moment.
     */
    private String smsId;
    private String invitePhoneStr;
    private String phoneStr;
    private String inputCodeStr;
    private String passwordStr;
    private String passwordStr2;

    //以下是获取验证码，倒计时

    int current = 60;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (current == 0) {
                end();
            } else {
                current--;
                send();
            }
        }
    };

    public void start() {
        // The count is reset here, so a later countdown starts again from 60 and does not resume
        // the old value.
        current = 60;
        send();
        codeBt.setClickable(false);
        codeBt.setEnabled(false);
    }

    public void end() {
        codeBt.setText("重新获取验证码");
        codeBt.setClickable(true);
        codeBt.setEnabled(true);
    }

    public void send() {
        codeBt.setText(current + "秒后重新获取");
        Message message = new Message();
        message.what = 1;
        // Each tick posts one message a second later, so only one message is pending per countdown
        // chain.
        handler.sendMessageDelayed(message, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        initView();
    }

    private void initView() {
        setTitle("返回", "注册");

        phoneEt = (EditText) findViewById(R.id.phoneEt);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Both code controls follow the trimmed phone text, so clearing the phone disables
                // them again. Once setNuClick() disables the phone field, this watcher stops
                // firing, which keeps the countdown from being cut short.
                codeEt.setEnabled(phoneEt.getText().toString().trim().length() > 0);
                codeBt.setEnabled(phoneEt.getText().toString().trim().length() > 0);
            }
        });

        codeEt = (TextView) findViewById(R.id.codeEt);
        codeBt = (TextView) findViewById(R.id.codeBt);
        codeBt.setText("获取验证码");
        codeBt.setClickable(false);
        codeBt.setEnabled(false);

        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Registration can only be attempted once some code text has been entered. check()
                // still validates every field again.
                confirmBt.setEnabled(codeEt.getText().toString().trim().length() > 0);
            }
        });

        passwordEt = (EditText) findViewById(R.id.passwordEt);
        passwordEt2 = (EditText) findViewById(R.id.passwordEt2);
        inviteEt = (EditText) findViewById(R.id.inviteEt);
        agreementCb = (CheckBox) findView(R.id.agreementCb);

        confirmBt = (Button) findViewById(R.id.confirmBt);
        // The confirm button starts disabled until the code watcher above enables it.
        confirmBt.setEnabled(false);

        setOnClickListener(R.id.codeBt, x.jseven.R.id.tipsTv, R.id.agreementTv, R.id.confirmBt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 邀请码说明
            case x.jseven.R.id.tipsTv:
                WebActivity.launch(this, "如何获取邀请码", BaseConfig.URL_YQM);
                break;
            // 注册按钮
            case R.id.confirmBt:
                // Agreement is checked before field validation. An unchecked box shows an alert
                // even when the fields are empty.
                if (agreementCb.isChecked()) {
                    if (check()) {
                        register();
                    }
                } else {
                    DialogUtil.showAlertDialog(mContext, "请阅读并同意用户协议");
                }
                break;

            // 获取短信验证码
            case R.id.codeBt:
                // The phone is read and checked again at click time, so the number sent for the
                // SMS is the one on screen.
                phoneStr = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phoneStr)) {
                    showToast("请输入手机号码");
                } else if (!CheckUtil.isPhone(phoneStr)) {
                    showToast("请输入正确的手机号码");
                } else {
                    getCode();
                }
                break;

            // 用户协议
            case R.id.agreementTv:
                WebActivity.launch(this, "星辰汇用户使用协议", BaseConfig.URL_REG);
                break;
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first failure is toasted. The password
     * must be 6 to 16 characters after trimming, so "abc12" (5) fails and "abc123" (6) passes. The
     * confirmation must equal it exactly. The invite value is read but never required.
     */
    private boolean check() {
        boolean result = false;
        phoneStr = phoneEt.getText().toString().trim();
        inputCodeStr = codeEt.getText().toString().trim();
        passwordStr = passwordEt.getText().toString().trim();
        passwordStr2 = passwordEt2.getText().toString().trim();
        invitePhoneStr = inviteEt.getText().toString().trim();

        if (StringUtil.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
        } else if (!CheckUtil.isPhone(phoneStr)) {
            showToast("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(inputCodeStr)) {
            showToast("请输入验证码");
        } else if (StringUtil.isEmpty(passwordStr)) {
            showToast("请输入登录密码");
        } else if (passwordStr.length() < 6 || passwordStr.length() > 16) {
            showToast("请控制密码长度在6-16位");
        } else if (StringUtil.isEmpty(passwordStr2)) {
            showToast("请输入确定密码");
        } else if (!passwordStr2.equals(passwordStr)) {
            showToast("两次密码不相同");
        } else {
            result = true;
        }
        return result;
    }

    //获取验证码成功后，手机号码变灰
    private void setNuClick() {
        int color = getResources().getColor(x.jseven.R.color.textcolor_gray_light);
        // The phone field is locked to the number the code was sent to and greyed out, and focus
        // moves to the code field.
        phoneEt.setEnabled(false);
        phoneEt.setTextColor(color);

        codeEt.setClickable(true);
        codeEt.setEnabled(true);
        codeEt.requestFocus();
        codeEt.requestFocusFromTouch();
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        DialogUtil.showProgressDialog(mContext, "获取中...");

        Map<String, String> map = new HashMap<>();
        // The request sends verify_type "1" with the phone number.
        map.put("verify_type", "1");
        map.put("phone", phoneStr);

        HttpClientUtil.message_verify(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message,
                             JSONArray dataList) {

                DialogUtil.closeProgressDialog();

                // Only code "0" starts the countdown and unlocks the code entry. Every other code
                // shows the server message and closes the screen.
                if ("0".equals(code)) {
                    RegisterActivity.this.showToast("验证码发送成功");

                    smsId = resultObject.optString("SmsId");
                    // The countdown starts before setNuClick() disables the phone field.
                    RegisterActivity.this.start();
                    setNuClick();

                } else if ("10305".equals(code)) {
                    RegisterActivity.this.showToast(message);
                    RegisterActivity.this.finish();
                } else {
                    RegisterActivity.this.showToast(message);
                    RegisterActivity.this.finish();
                }

            }
        });
    }

    /**
     * 注册
     */
    private void register() {

        DialogUtil.showProgressDialog(this, "注册中...");

        Map<String, String> map = new HashMap<>();
        map.put("username", phoneStr);
        // The password is hashed with HttpClientUtil.pw before sending. The username is the phone
        // number.
        map.put("password", HttpClientUtil.pw(passwordStr));
        map.put("sms_id", smsId);
        map.put("code", inputCodeStr);
        map.put("invite", invitePhoneStr);

        HttpClientUtil.register(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject response, String code, String message,
                             JSONArray list) {
                super.onOk(response, code, message, list);

                DialogUtil.closeProgressDialog();

                if ("0".equals(code)) {

                    // The session is saved before the dialog appears, so it stays stored whichever
                    // button is pressed.
                    setLoginResult(response);

                    Dialog dialog = DialogUtil.showConfirmDialog(RegisterActivity.this.mContext, "注册成功", new DialogUtil.OnConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            // Confirm opens the level list and closes this screen. Cancel only
                            // closes it.
                            RegisterActivity.this.startActivity(MyLevelNewListActivity.class);
                            RegisterActivity.this.finish();
                        }

                        @Override
                        public void onCancelClick() {
                            RegisterActivity.this.finish();
                        }
                    });

                    // Touching outside the dialog and pressing back are both blocked, so the user
                    // must choose one of its two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                } else {
                    DialogUtil.showAlertDialog(RegisterActivity.this.mContext, message);
                }
            }
        });

    }

    private void setLoginResult(JSONObject response) {
        Gson gson = new Gson();
        // The whole response is mapped onto Cookies. Userid and Sesspwd are then copied in by hand
        // from those top-level keys. No screen is opened here; the caller's dialog handles that.
        Cookies userCookies = gson.fromJson(response.toString(), Cookies.class);

        userCookies.setUserid(response.optString("Userid"));

        userCookies.setTempmd5(response.optString("Sesspwd"));

        CookiesSP.getInstance().save(userCookies);
        hideSoftInput();
    }


    //取消注册？
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down, so it never closes the screen directly. The dialog's
        // confirm button does that instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            tips();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void tips() {
        // Confirming finishes the screen. Cancel leaves the form and its inputs as they were.
        DialogUtil.showConfirmDialog(this, "取消注册？", new DialogUtil.OnConfirmClickListener() {
            @Override
            public void onOkClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
}
