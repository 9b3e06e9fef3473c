/*
 * Security centre menu with two rows. The first row opens the password editing screen and the
 * second opens the withdrawal settings screen.
 */
package com.renveto.ui.login;

import android.os.Bundle;
import android.view.View;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.login.edit.EditPasswordActivity;
import com.renveto.ui.login.edit.EditWithdrawActivity;

/**
 * 我的安全中心
 */
public class MySafeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_safe);

        setTitle("返回", "安全中心");

        setOnClickListener(R.id.itemLayout01_safe, R.id.itemLayout02_safe);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. Clicks on other views fall through the switch and do
        // nothing here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.itemLayout01_safe:
                startActivity(EditPasswordActivity.class);
                break;

            case R.id.itemLayout02_safe:
                startActivity(EditWithdrawActivity.class);
                break;
        }
    }
}
