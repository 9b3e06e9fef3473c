/*
 * Form that sets the withdrawal password. The login password is required, the new value must be
 * six digits entered twice, and the request goes out through the generic base_req with user params
 * added.
 */
package com.renveto.ui.login.edit;

import android.os.Bundle;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.renveto.http.util.ParamsHelper;
import com.renveto.net.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 设置提现密码（凭登录密码）
 */
public class EditWithdrawActivity extends PasswordFormActivity {

    private EditText loginPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm(R.layout.activity_login_edit_withdraw, "设置提现密码");

        loginPasswordEt = (EditText) findView(R.id.loginPasswordEt);
    }

    @Override
    protected boolean check() {
        String loginStr = loginPasswordEt.getText().toString().trim();
        String passwordStr = passwordEt.getText().toString().trim();
        String passwordStr2 = passwordEt2.getText().toString().trim();
        boolean result = false;
        if (StringUtil.isEmpty(loginStr)) {
            showToast("请输入登录密码");
        } else if (!passwordStr.matches("\\d{6}")) {
            showToast("提现密码为6位数字");
        } else if (!passwordStr.equals(passwordStr2)) {
            showToast("两次密码不相同");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void submit() {
        DialogUtil.showProgressDialog(mContext, "提交中...");
        Map<String, String> map = new HashMap<>();
        map.put("apic", "pay_pwd");
        // The two passwords are encoded differently: the login password through HttpClientUtil.pw
        // and the payment password through ParamsHelper.encodePwd4Pay.
        map.put("password", HttpClientUtil.pw(loginPasswordEt.getText().toString().trim()));
        map.put("paypwd", ParamsHelper.encodePwd4Pay(passwordEt.getText().toString().trim()));
        // User params are added after the form fields and before the request is sent.
        HttpClientUtil.putUserParams(map);
        HttpClientUtil.base_req(map, doneHandler());
    }
}
