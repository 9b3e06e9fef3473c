/*
 * Change-password form that requires the old password and reuses the inherited new-password
 * checks. Both passwords go through HttpClientUtil.pw to the pwd request, which finishes in the
 * shared doneHandler.
 */
package com.renveto.ui.login.edit;

import android.os.Bundle;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.renveto.net.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 修改登录密码
 */
public class EditPasswordActivity extends PasswordFormActivity {

    private EditText oldPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm(R.layout.activity_login_edit_password, "修改登录密码");

        oldPasswordEt = (EditText) findView(R.id.oldPasswordEt);
    }

    @Override
    protected boolean check() {
        // The text is trimmed first, so whitespace-only input counts as empty.
        if (StringUtil.isEmpty(oldPasswordEt.getText().toString().trim())) {
            showToast("请输入原登录密码");
            return false;
        }
        return checkNewPassword();
    }

    @Override
    protected void submit() {
        DialogUtil.showProgressDialog(mContext, "提交中...");
        Map<String, String> map = new HashMap<>();
        // Both values are trimmed before pw, so leading or trailing spaces never reach the server.
        map.put("oldpwd", HttpClientUtil.pw(oldPasswordEt.getText().toString().trim()));
        map.put("newpwd", HttpClientUtil.pw(passwordEt.getText().toString().trim()));
        HttpClientUtil.pwd(map, doneHandler());
    }
}
