/*
 * Lets the user enter an invite code, rejects a blank one and posts it to the server, then shows
 * the server's reply in a dialog. A tip link opens a web page about getting a code. Only a reply
 * code of "0" closes the screen, once the dialog is confirmed. Any other code leaves the user on
 * the form to try again.
 */
package com.renveto.ui.my.friends;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.base.WebActivity;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

public class MyInviteCodeActivity extends BaseActivity {
    private EditText inviteEt;
    private String invitePhoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_person_invite);
        setTitle("返回", "填写邀请码");
        inviteEt = (EditText) findViewById(R.id.inviteEt);
        setOnClickListener(R.id.tipsTv, R.id.confirmBt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tipsTv:
                WebActivity.launch(MyInviteCodeActivity.this, "如何获取邀请码", BaseConfig.URL_YQM);
                break;
            case R.id.confirmBt:
                // Trimmed so that input made only of spaces counts as empty and is stopped before
                // any request is made.
                invitePhoneStr = inviteEt.getText().toString().trim();
                if (StringUtil.isEmpty(invitePhoneStr)) {
                    DialogUtil.showAlertDialog(mContext, "邀请码不能为空");
                    return;
                }
                post();
                break;
        }
    }

    private void post() {
        Map<String, String> map = new HashMap<String, String>();
        // The code goes under the "invite" key; post relies on onClick having just stored the
        // trimmed text in invitePhoneStr.
        map.put("invite", invitePhoneStr);
        HttpClientUtil.user_inviter(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, final String code, final String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                // The dialog shows the server message for success and failure alike; code is final
                // so the confirm callback can still test it after onOk has returned.
                Dialog dialog = DialogUtil.showAlertDialog(MyInviteCodeActivity.this.mContext, message, new DialogUtil.OnConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        if ("0".equals(code)) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                // Both outside touches and the back key are blocked, so the user must press
                // confirm, the only path that can finish the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        });
    }
}
