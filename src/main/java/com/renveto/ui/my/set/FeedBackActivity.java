/*
 * Collects feedback text and submits it together with a device description. initView registers the
 * confirm and hotline views with the base activity's click handling. onClick trims the input into
 * feedStr and calls confirm only when it is non-empty; otherwise it shows a toast. confirm posts
 * the content and the device string. On success it clears the input and closes the screen once the
 * dialog's OK is pressed.
 */
package com.renveto.ui.my.set;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;

import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText feedbackEt;
    private String feedStr;
    private TextView confirmTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_feedback);
        initView();
    }

    private void initView() {
        setTitle("返回", "意见反馈");
        feedbackEt = (EditText) findViewById(R.id.feedbookEt);

        confirmTv = (TextView) findViewById(x.jseven.R.id.confirmTv);
        // Both ids are routed to onClick. Only confirm is handled in this class; other ids reach
        // the default branch after super.onClick has run.
        setOnClickListener(x.jseven.R.id.confirmTv, R.id.hotlineTv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case x.jseven.R.id.confirmTv:
                // Hides the keyboard before validating, so it closes even when the empty-input
                // toast is shown.
                hideSoftInput();
                // Trimming makes whitespace-only input count as empty; for example, "   " becomes
                // "" and shows the toast.
                feedStr = feedbackEt.getText().toString().trim();
                if (StringUtil.isNotEmpty(feedStr)) {
                    confirm();
                } else {
                    showToast("请输入内容");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends feedStr, so it depends on onClick having set that field first.
     */
    public void confirm() {
        HttpClientProxy
                .with(this)
                .api(API.APP_FEEDBACK).put("content", feedStr)
                .put("content", feedStr)
                .put("about", Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE)
                .autoTips("提交中...")
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject resultObject) {
                        if (isOk()) {
                            // Clears the input on success. The screen closes only when OK is
                            // pressed, so cancel leaves it open with the field empty.
                            feedbackEt.setText("");
                            DialogUtil.showAlertDialog(mContext, message, new DialogUtil.OnConfirmClickListener() {
                                @Override
                                public void onOkClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                        } else {
                            // On failure the typed text stays in the field, so the user can submit
                            // again.
                            DialogUtil.showAlertDialog(mContext, message);
                        }
                    }
                });


    }
}
