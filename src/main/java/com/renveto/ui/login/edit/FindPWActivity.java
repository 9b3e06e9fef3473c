/*
 * Password reset by SMS. The user requests a code for a phone number, which locks the number and
 * starts a 60 second countdown on the code button. The user then submits the code, the sms id and
 * the encoded new password. phoneStr and smsId are shared state, filled by checkPhone and getCode
 * and read by check and submit. On success, a logged-out user is sent to the login screen with the
 * phone filled in, and this screen then closes.
 */
package com.renveto.ui.login.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.http.constant.ParamConstant;
import com.renveto.http.util.ParamsHelper;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.login.LoginActivity;

import org.json.JSONObject;

import x.jseven.util.CheckUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 找回密码：短信验证码 + 新密码
 */
public class FindPWActivity extends PasswordFormActivity {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView codeBt;

    private String phoneStr;
    /**
     * Stays null until a code request succeeds, and check refuses to submit without it.
     */
    private String smsId;

    //获取验证码后倒计时
    private int current;
    private Handler handler = new Handler();
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Runs once a second. Starting from 60 the button reads 60 down to 1 秒后重新获取, and at 0
            // it is re-enabled with the retry text, about 60 seconds after the request.
            if (current == 0) {
                codeBt.setText("重新获取验证码");
                codeBt.setEnabled(true);
            } else {
                codeBt.setText(current + "秒后重新获取");
                current--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm(R.layout.activity_login_find_password, "找回密码");

        phoneEt = (EditText) findView(R.id.phoneEt);
        codeEt = (EditText) findView(R.id.codeEt);
        codeBt = (TextView) findView(R.id.codeBt);

        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phoneStr"))) {
            phoneEt.setText(getIntent().getStringExtra("phoneStr"));
        }

        setOnClickListener(R.id.codeBt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the countdown from touching views after the activity
        // is gone.
        handler.removeCallbacks(countDown);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.codeBt && checkPhone()) {
            getCode();
        }
    }

    private boolean checkPhone() {
        // Stores the trimmed number in phoneStr as a side effect, so getCode and submit use the
        // value validated last.
        phoneStr = phoneEt.getText().toString().trim();
        if (StringUtil.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
            return false;
        }
        if (!CheckUtil.isPhone(phoneStr)) {
            showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    protected boolean check() {
        String codeStr = codeEt.getText().toString().trim();
        boolean result = false;
        // Checks run in the order phone, code requested, code entered, new password, and stop at
        // the first failure with a toast.
        if (!checkPhone()) {
            return false;
        } else if (smsId == null) {
            showToast("请先获取验证码");
        } else if (StringUtil.isEmpty(codeStr)) {
            showToast("请输入验证码");
        } else {
            result = checkNewPassword();
        }
        return result;
    }

    /**
     * 获取验证码，成功后手机号不可再改
     */
    private void getCode() {
        HttpClientProxy.with(mContext).api(API.MESSAGE_VERIFY)
                .autoTips("获取中...")
                .put("phone", phoneStr)
                .put("verify_type", ParamConstant.VERIFY_TYPE_FIND_LOGIN_PWD)
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject jsonObject) {
                        if (isOk()) {
                            FindPWActivity.this.showToast("验证码发送成功");
                            smsId = jsonObject.optString("SmsId");
                            // Locking the phone field keeps phoneStr equal to the number the code
                            // was sent to.
                            phoneEt.setEnabled(false);
                            codeBt.setEnabled(false);
                            current = 60;
                            // Posting without delay shows 60 at once, and the runnable then
                            // reschedules itself each second.
                            handler.post(countDown);
                            codeEt.requestFocus();
                        } else {
                            DialogUtil.showAlertDialog(mContext, message);
                        }
                    }
                });
    }

    @Override
    protected void submit() {
        HttpClientProxy.with(mContext).api(API.USER_PWD_BY_PHONE)
                .autoTips("提交中...")
                .put("phone", phoneStr)
                .put("sms_id", smsId)
                .put("code", codeEt.getText().toString().trim())
                .put("password", ParamsHelper.encodePwd(passwordEt.getText().toString().trim()))
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject jsonObject) {
                        if (isOk()) {
                            FindPWActivity.this.showToast(message);
                            hideSoftInput();
                            // 未登录时回到登录页并带上手机号
                            if (!CookiesSP.isLogin()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("phoneStr", phoneStr);
                                // CLEAR_TOP closes any screens above an existing login screen in
                                // the task instead of stacking another one on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            // Finishing also runs for logged-in users, which returns them to the
                            // previous screen.
                            finish();
                        } else {
                            DialogUtil.showAlertDialog(mContext, message);
                        }
                    }
                });
    }
}
