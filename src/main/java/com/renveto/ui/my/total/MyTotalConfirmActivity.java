/*
 * Collects bank and identity details for a withdrawal of the amount passed in the "amount" extra
 * and submits them with HttpClientUtil.cash_apply. check reads and trims the four fields into
 * string fields that post then sends, so post must only run after a check that passed. Any text
 * change sets isEdit. Both the back key and the title back go through tip, which asks before
 * leaving an edited form.
 */
package com.renveto.ui.my.total;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

// 提现确认页
public class MyTotalConfirmActivity extends BaseActivity {

	private String amount;

	private TextView amountTv;

	private EditText cardNameEt;
	private EditText cardNoEt;

	private EditText idNameEt;
	private EditText idNoEt;

	private TextView confirmTv;

	private String cardNameStr, cardNoStr, idNameStr, idNoStr;

	/**
	 * Set by the shared watcher and never cleared, so once any field changes, leaving always asks,
	 * even if the text is put back.
	 */
	private boolean isEdit; // 是否编辑过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_out_2);

		amount = getIntent().getStringExtra("amount");

		initView();
		amountTv.setText(amount + "元");
	}

	private void initView() {
		setTitle("返回", "提现");

		amountTv = (TextView) findView(R.id.amountTv);

		cardNameEt = (EditText) findView(R.id.cardNameEt);

		cardNoEt = (EditText) findView(R.id.cardNoEt);
		idNameEt = (EditText) findView(R.id.idNameEt);
		idNoEt = (EditText) findView(R.id.idNoEt);
		confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);

		// One watcher instance serves all four fields, since it only records that something
		// changed.
		MyTextWatcher textWatcher = new MyTextWatcher();
		cardNameEt.addTextChangedListener(textWatcher);
		cardNoEt.addTextChangedListener(textWatcher);
		idNameEt.addTextChangedListener(textWatcher);
		idNoEt.addTextChangedListener(textWatcher);

		setOnClickListener(R.id.areaLL, x.jseven.R.id.confirmTv);
	}

	@Override
	public void onClick(View v) {
		// The title back asks first, like the back key; the base class would finish at once.
		if (v.getId() == R.id.titleLeftTv) {
			tip();
			return;
		}
		super.onClick(v);

		switch (v.getId()) {
		case x.jseven.R.id.confirmTv:
			if (check()) {
				post();
			}
			break;

		}
	}

	private void post() {
		DialogUtil.showProgressDialog(mContext, "正在提交申请...");

		Map<String, String> map = new HashMap<String, String>();
		map.put("money", amount);
		map.put("bank_name", cardNameStr);
		map.put("bank_no", cardNoStr);
		map.put("real_name", idNameStr);
		map.put("user_identify", idNoStr);

		// The server message is shown in every case, and only code "0" closes the screen once the
		// dialog is confirmed, so a refused request leaves the form open for correction.
		HttpClientUtil.cash_apply(map, new MyHandler(mContext) {

			@Override
			public void onOk(JSONObject resultObject, final String code, String message, JSONArray resultArray) {
				DialogUtil.showAlertDialog(MyTotalConfirmActivity.this.mContext, message, new DialogUtil.OnConfirmClickListener() {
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
			}

		});
	}

	private boolean check() {
		boolean valid = false;

		cardNameStr = cardNameEt.getText().toString().trim();
		cardNoStr = cardNoEt.getText().toString().trim();
		idNameStr = idNameEt.getText().toString().trim();
		idNoStr = idNoEt.getText().toString().trim();

		// Fields are checked in form order and only the first empty one is reported; for example,
		// a filled bank name with a blank card number shows only the card number toast.
		if (StringUtil.isEmpty(cardNameStr)) {
			showToast("银行名称不能为空");
		} else if (StringUtil.isEmpty(cardNoStr)) {
			showToast("银行卡号不能为空");
		} else if (StringUtil.isEmpty(idNameStr)) {
			showToast("开户姓名不能为空");
		} else if (StringUtil.isEmpty(idNoStr)) {
			showToast("身份证号不能为空");
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is consumed, and the matching ACTION_UP still goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			tip();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private void tip() {
		// An unedited form closes at once, while an edited one closes only after the user
		// confirms.
		if (isEdit) {
			DialogUtil.showConfirmDialog(mContext, "取消编辑?", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick() {
					finish();
				}

				@Override
				public void onCancelClick() {
				}
			});
		} else {
			finish();
		}
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			isEdit = true;
		}

	}

}
