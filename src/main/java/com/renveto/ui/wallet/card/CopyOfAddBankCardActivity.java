/*
 * Collects a bank, card number, branch city and branch name to bind a card, and opens each step
 * only when the step before it is done. Typing in the bank or card-number field runs
 * CodeTextWatcher, which makes the code button clickable once a bank is chosen and the number has
 * at least 15 characters. Requesting a code builds its parameters and shows a progress dialog,
 * while start, send and the handler run a one-second countdown on that button. Confirm compares
 * the typed code with netCodeStr before addCard checks city and branch name and builds the binding
 * parameters. Leaving by the title arrow or the back key goes through showTips.
 */
package com.renveto.ui.wallet.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.loopj.android.http.RequestParams;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Bank;

import java.util.ArrayList;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 添加银行卡
 */
public class CopyOfAddBankCardActivity extends BaseActivity {
	private TextView selectTv;// 选择银行
	private TextView bankidTv; // 卡号
	private TextView selectCityTv;// 开户城市
	private TextView bankNameTv;// 开户支店名
	private TextView codeEt;// 请输入验证码
	private TextView codeBt;// 获取验证码
	private TextView confirmBt;
	private Bank selectBank;
	// 保存参数
	private String bankname;
	private String cityCode;
	private String cityId;
	private String bankidStr;
	private String netCodeStr;
	private String inputCodeStr;
	private String pCode;// 省份编码

	private ArrayList<Bank> banks = new ArrayList<Bank>();

	/**
	 * Seconds left on the countdown; start resets it to 60 and each handler tick lowers it by one.
	 */
	int current = 60;
	/**
	 * Receives each delayed message from send on the main thread. At 0 it restores the button
	 * through end; otherwise it lowers the count and lets send post the next tick. From 60 the
	 * button shows 60, 59 and so on down to 0, then the retry text, about 61 seconds in all.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (current == 0) {
				end();
			} else {
				current--;
				send();
			}
		};
	};

	/**
	 * Disables the button so no second code can be requested until end runs.
	 */
	public void start() {
		current = 60;
		send();
		codeBt.setClickable(false);
		codeBt.setEnabled(false);
	}

	/**
	 * Runs when the countdown reaches zero and makes the button usable again with retry text.
	 */
	public void end() {
		codeBt.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
		codeBt.setClickable(true);
		codeBt.setEnabled(true);
	}

	/**
	 * Shows the seconds left and schedules the next tick one second later; the handler never reads
	 * the message's what value.
	 */
	public void send() {
		codeBt.setText(current + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6");
		Message message = new Message();
		message.what = 1;
		handler.sendMessageDelayed(message, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_bank);
		initView();
	}

	private void initView() {
		setTitle("\u8fd4\u56de", "\u7ed1\u5b9a\u94f6\u884c\u5361");
		selectTv = (TextView) findViewById(R.id.selectTv);
		bankidTv = (TextView) findViewById(R.id.bankIdTv);
		selectCityTv = (TextView) findViewById(R.id.selectCityTv);
		bankNameTv = (TextView) findViewById(R.id.bankNameTv);
		codeEt = (TextView) findViewById(R.id.codeEt);
		codeBt = (TextView) findViewById(R.id.codeBt);
		confirmBt = (TextView) findViewById(R.id.confirmBt);
		selectCityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// The code button starts unclickable, and CodeTextWatcher turns it on once checkAllPass
		// holds.
		codeBt.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		codeBt.setClickable(false);

		// Confirm stays disabled until the code field holds non-blank text, as set by the watcher
		// below.
		confirmBt.setEnabled(false);
		codeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Because of trim, a code made only of spaces keeps confirm disabled.
				confirmBt.setEnabled(codeEt.getText().toString().trim().length() > 0);
			}
		});
		// 绑定view点击事件
		setOnClickListener(R.id.codeBt, R.id.selectTv, R.id.confirmBt);

		// One watcher is shared by both fields, so a change to the bank text or the card number
		// re-runs checkAllPass.
		CodeTextWatcher codeTextWatcher = new CodeTextWatcher();
		selectTv.addTextChangedListener(codeTextWatcher);
		bankidTv.addTextChangedListener(codeTextWatcher);
		codeBt.setClickable(false);
		codeBt.setBackgroundResource(x.jseven.R.color.textcolor_gray_light);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before every click is dispatched. titleLeftTv sends the back
		// arrow through the same discard prompt as the hardware back key.
		hideSoftInput();
		switch (v.getId()) {
		case R.id.titleLeftTv:
			showTips();
			break;
		case R.id.selectTv:
			// The bank list is requested only while the cache is empty; after that the picker is
			// built from the cached banks.
			if (banks.size() <= 0) {
				getbanklist();
			} else {
				updateSelectDialog();
			}
			break;
		case R.id.codeBt:
			getCode();
			break;
		case R.id.confirmBt:
			// The trimmed input must equal netCodeStr exactly. While netCodeStr is null, equals
			// returns false and the mismatch toast is shown.
			inputCodeStr = codeEt.getText().toString().trim();
			if (StringUtil.isEmpty(inputCodeStr)) {
				showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			} else if (!inputCodeStr.equals(netCodeStr)) {
				showToast("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e");
			} else {
				addCard();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取支持的银行列表
	 */
	private void getbanklist() {
		RequestParams params = new RequestParams();
		// Asks for the first page with a page size of 10000.
		params.put("startpage", "1");
		params.put("pagecount", "10000");
		DialogUtil.showProgressDialog(this, "\u83b7\u53d6\u4e2d...");
	}

	/**
	 * Update select dialog.
	 */
	protected void updateSelectDialog() {
		// Items keep the order of banks, so the index which from the dialog picks the matching
		// Bank.
		String[] items = new String[banks.size()];
		for (int i = 0; i < banks.size(); i++) {
			items[i] = banks.get(i).getBankname();
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Setting this text fires CodeTextWatcher, which decides again whether the code
				// button can be clicked.
				selectBank = banks.get(which);
				selectTv.setText(selectBank.getBankname());
			}
		}).create().show();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The trimmed number is stored in bankidStr, and addCard later sends it as the bankid
		// parameter.
		bankidStr = bankidTv.getText().toString().trim();
		if (StringUtil.isEmpty(bankidStr)) {
			showToast("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u5361\u53f7");
		} else {
			RequestParams params = new RequestParams();
			// Needs selectBank to be set; the button only becomes clickable after checkAllPass has
			// seen a non-null bank.
			params.put("bid", selectBank.getBankId());
			DialogUtil.showProgressDialog(this, "\u52a0\u8f7d\u4e2d...");
		}
	}

	/**
	 * 添加银行卡关联
	 */
	private void addCard() {
		bankname = bankNameTv.getText().toString().trim();

		// The tag must be a string of at least two characters. pCode is its first two characters
		// plus four zeros, so a tag of "110105" gives "110000". Without a tag, cityCode and pCode
		// keep their earlier values.
		if (selectCityTv.getTag() != null) {
			cityCode = (String) selectCityTv.getTag();
			pCode = cityCode.substring(0, 2) + "0000";
		}

		// The city is checked through cityId, not through the tag, and it is checked before the
		// branch name.
		if (StringUtil.isEmpty(cityId)) {
			showToast("\u8bf7\u9009\u62e9\u5f00\u6237\u57ce\u5e02");
		} else if (StringUtil.isEmpty(bankname)) {
			showToast("\u8bf7\u586b\u5199\u5f00\u6237\u884c\u540d\u79f0");
		} else {
			RequestParams params = new RequestParams();
			params.put("bid", selectBank.getBankId());
			params.put("bankid", bankidStr);
			params.put("regionid", cityId);
			params.put("provincecode", pCode);
			params.put("citycode", cityCode);
			params.put("brabankname", bankname);
			DialogUtil.showProgressDialog(this, "\u52a0\u8f7d\u4e2d...");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is consumed and sent to showTips; every other key gets the default
		// handling.
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			showTips();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private boolean checkAllPass() {
		String bankidStr = bankidTv.getText().toString().trim();
		// Passes when a bank is chosen and the trimmed number has at least 15 characters. The
		// local bankidStr hides the field of the same name, so this check never changes the stored
		// number.
		return null != selectBank && !StringUtil.isEmpty(bankidStr) && bankidStr.length() >= 15;
	}

	// 已填写卡号或已获取验证码时弹窗确认是否放弃
	private void showTips() {
		if (StringUtil.isNotEmpty(bankidTv.getText().toString().trim()) || StringUtil.isNotEmpty(netCodeStr)) {
			// Cancel leaves the screen open with its inputs unchanged; only OK finishes.
			DialogUtil.showConfirmDialog(this, "\u653e\u5f03\u94f6\u884c\u5361\u7ed1\u5b9a\uff1f", new DialogUtil.OnConfirmClickListener() {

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

	// 禁止修改选择银行和银行卡号，并将焦点移到验证码输入框
	private void setNuClick() {
		// The gray comes from the library's colour resources and is applied to the card-number
		// text.
		int color = getResources().getColor(x.jseven.R.color.textcolor_gray_light);
		selectTv.setEnabled(false);
		selectTv.setClickable(false);
		selectTv.setOnClickListener(null);
		bankidTv.setEnabled(false);
		bankidTv.setTextColor(color);
		codeEt.requestFocus();
		codeEt.requestFocusFromTouch();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by the bank and card-number fields; after each edit it sets the code button's
	 * clickability from checkAllPass.
	 */
	class CodeTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (checkAllPass()) {
				codeBt.setClickable(true);
			} else {
				codeBt.setClickable(false);
			}
		}
	}
}
