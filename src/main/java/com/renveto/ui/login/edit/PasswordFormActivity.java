/*
 * Shared base for screens where a new password is typed twice. A subclass calls setForm with its
 * layout and title, which binds both fields and the confirm button. A tap on confirm runs the
 * subclass's check and calls submit only if check returns true. Subclasses can build check from
 * checkNewPassword and pass doneHandler's handler to their request, so a success code closes the
 * screen.
 */
package com.renveto.ui.login.edit;

import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.net.MyHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 设置密码的页面共用：两次输入的新密码（passwordEt、passwordEt2），确认按钮先检查再提交
 */
abstract class PasswordFormActivity extends BaseActivity {

    protected EditText passwordEt;
    protected EditText passwordEt2;

    /**
     * Must run before any click or check: passwordEt and passwordEt2 stay null until this binds
     * them, and the layout must contain passwordEt, passwordEt2 and confirmBt.
     */
    protected void setForm(int layoutId, String title) {
        setContentView(layoutId);
        setTitle("返回", title);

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

    protected abstract boolean check();

    protected abstract void submit();

    /**
     * 新登录密码：非空、6-16位、两次相同
     */
    protected boolean checkNewPassword() {
        String passwordStr = passwordEt.getText().toString().trim();
        String passwordStr2 = passwordEt2.getText().toString().trim();
        // Tests stop at the first failure and show only that toast. For example, "abc12" fails on
        // length (5 < 6) before the two entries are compared. Both values are trimmed, so outer
        // spaces neither count toward the length nor break the match.
        boolean result = false;
        if (StringUtil.isEmpty(passwordStr)) {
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

    /**
     * 提交成功：提示并关闭；否则弹出原因
     */
    protected MyHandler doneHandler() {
        return new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                // Code "0" toasts the server message, hides the keyboard and closes the screen;
                // any other code keeps the screen open and shows the message in a dialog.
                if ("0".equals(code)) {
                    PasswordFormActivity.this.showToast(message);
                    hideSoftInput();
                    finish();
                } else {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }
        };
    }
}
