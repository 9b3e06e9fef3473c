package com.renveto.ui.login.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 修改登录密码
 */
public class EditPasswordActivity extends BaseActivity {

    private EditText oldPasswordEt;
    private EditText passwordEt;
    private EditText passwordEt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_edit_password);
        setTitle("返回", "修改登录密码");

        oldPasswordEt = (EditText) findView(R.id.oldPasswordEt);
        passwordEt = (EditText) findView(R.id.passwordEt);
        passwordEt2 = (EditText) findView(R.id.passwordEt2);

        setOnClickListener(R.id.confirmBt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirmBt && check()) {
            submit();
        }
    }

    private boolean check() {
        String oldStr = oldPasswordEt.getText().toString().trim();
        String passwordStr = passwordEt.getText().toString().trim();
        String passwordStr2 = passwordEt2.getText().toString().trim();
        boolean result = false;
        if (StringUtil.isEmpty(oldStr)) {
            showToast("请输入原登录密码");
        } else if (StringUtil.isEmpty(passwordStr)) {
            showToast("请输入新密码");
        } else if (passwordStr.length() < 6 || passwordStr.length() > 16) {
            showToast("请控制密码长度在6-16位");
        } else if (!passwordStr.equals(passwordStr2)) {
            showToast("两次密码不相同");
        } else {
            result = true;
        }
        return result;
    }

    private void submit() {
        DialogUtil.showProgressDialog(mContext, "提交中...");
        Map<String, String> map = new HashMap<>();
        map.put("oldpwd", HttpClientUtil.pw(oldPasswordEt.getText().toString().trim()));
        map.put("newpwd", HttpClientUtil.pw(passwordEt.getText().toString().trim()));
        HttpClientUtil.pwd(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    EditPasswordActivity.this.showToast(message);
                    hideSoftInput();
                    finish();
                } else {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }
        });
    }
}
