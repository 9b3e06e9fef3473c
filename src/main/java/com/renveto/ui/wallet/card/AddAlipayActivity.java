/*
 * Collects an Alipay account and a real name, requires both to be non-blank, and posts them
 * through the same bank_card_add request the bank-card form uses, marked with type 2. Leaving by
 * the title-bar back item or the hardware back key goes through showTips, which asks for
 * confirmation only when either field holds text. On response code "0" the activity sets RESULT_OK
 * before showing the server message, so the result is already set when the user's OK calls finish.
 */
package com.renveto.ui.wallet.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

public class AddAlipayActivity extends BaseActivity {
	private TextView idTv,nameTv;
	private String idStr,nameStr;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_alipay);
		initView();
	}

	private void initView() {
		setTitle("返回", "绑定支付宝");
		idTv = (TextView)findViewById(R.id.idTv);
		nameTv = (TextView)findViewById(R.id.nameTv);
		setOnClickListener(R.id.confirmBt);
		
	}
	
	@Override
	public void onClick(View v) {
		// Hiding the keyboard first means every click, including the back item, closes the soft
		// input before any dialog opens or the screen finishes.
		hideSoftInput();
		switch (v.getId()) {
		case R.id.titleLeftTv:
			showTips();
			break;
		case R.id.confirmBt:
			if(check()){
				addAlipay();
			}
			break;
		}
	}

	/** check valid and get data*/
	private boolean check() {
		boolean result = false;
		// The trimmed values are kept in fields because addAlipay reads idStr and nameStr rather
		// than the views, so check must run first; input made only of spaces counts as empty.
		idStr = idTv.getText().toString().trim();
		nameStr = nameTv.getText().toString().trim();
		// The account is tested before the name, so only one toast appears, for the first missing
		// field.
		if(StringUtil.isEmpty(idStr)){
			showToast("请输入支付宝账号");
		}
		else if(StringUtil.isEmpty(nameStr)){
			showToast("请输入姓名");
		}
		else{
			result=true;
		}
		return result;
	}

	/** upload server: an Alipay account is a bound account of type 2*/
	private void addAlipay() {
		DialogUtil.showProgressDialog(this, "加载中...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		// For this account type, bank_no carries the Alipay account rather than a card number.
		map.put("bank_no", idStr);
		map.put("real_name", nameStr);
		HttpClientUtil.bank_card_add(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// Any code other than "0" only shows the server message and leaves the form open,
				// so the user can correct it and confirm again.
				if("0".equals(code)){
					setResult(RESULT_OK);
					DialogUtil.showAlertDialog(mContext, message, new DialogUtil.OnConfirmClickListener() {
						@Override
						public void onOkClick() {
							finish();
						}
						@Override
						public void onCancelClick() {}
					});
				}
				else{
					showToast(message);
				}
			}
		});
	}

	/** Key down*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and showTips
		// decides whether to close.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode== KeyEvent.KEYCODE_BACK){
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Show tips dialog*/
	private void showTips() {
		idStr = idTv.getText().toString().trim();
		nameStr = nameTv.getText().toString().trim();
		
		// Example: account "  " and name "" both trim to empty, so the screen closes without a
		// prompt; any non-blank field opens the confirm dialog instead.
		if(StringUtil.isNotEmpty(idStr) || StringUtil.isNotEmpty(nameStr)){
			DialogUtil.showConfirmDialog(this, "放弃绑定支付宝？", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick() {
					finish();
				}
				@Override
				public void onCancelClick() {}
			});
		}
		else{
			finish();
		}
	}

	/**Activity回传*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
