/*
 * Withdrawal form for one account, whose CardId arrives as the intent extra "id". On start it
 * shows the withdrawable balance from the stored cookies and requests the card list to fill in
 * that account's bank name and masked number. Confirm validates the amount and password into
 * fields that post then sends to cash_apply, with the password encoded. The result message always
 * appears in a dialog, and only on code "0" does its OK open the withdrawal history and close this
 * page.
 */
package com.renveto.ui.wallet.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.AliAndBank;
import com.renveto.http.util.ParamsHelper;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

/**
 * 提现：到选中的账户（extra "id" = CardId），输入金额和提现密码，提交 cash_apply
 */
public class WithdrawActivity extends BaseActivity {
	private TextView cardTv, canTv;
	private EditText amountEt, pwdEt;
	/**
	 * check fills amountStr and pwdStr and post reads them, so post must follow a successful
	 * check.
	 */
	private String cardId, amountStr, pwdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_withdraw);
		cardId = getIntent().getStringExtra("id");
		initView();
		getCard();
	}

	private void initView() {
		setTitle("返回", "提现");
		cardTv = findView(R.id.cardTv);
		canTv = findView(R.id.canTv);
		amountEt = findView(R.id.amountEt);
		pwdEt = findView(R.id.pwdEt);
		canTv.setText("可提现金额：￥" + TextUtil.formatMoney(CookiesSP.getCookies().getWithdrawall() + ""));
		setOnClickListener(x.jseven.R.id.confirmTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == x.jseven.R.id.confirmTv && check()) {
			post();
		}
	}

	// 显示提现账户
	private void getCard() {
		HttpClientUtil.bank_card_list(new HashMap<String, String>(), new MyHandler(mContext, false) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					// Only a list entry whose CardId equals the extra sets the label; if none
					// matches, or the code isn't "0", the label keeps its layout text.
					for (int i = 0; i < list.length(); i++) {
						AliAndBank card = new Gson().fromJson(list.optJSONObject(i).toString(), AliAndBank.class);
						if (card.getCardId().equals(cardId)) {
							cardTv.setText(card.getBankName() + "  " + TextUtil.hideBankId(card.getBankNo()));
						}
					}
				}
			}
		});
	}

	private boolean check() {
		amountStr = amountEt.getText().toString().trim();
		pwdStr = pwdEt.getText().toString().trim();
		if (StringUtil.isEmpty(amountStr)) {
			showToast("请输入提现金额");
		} else if (!amountStr.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amountStr) <= 0) {
			showToast("提现金额格式错误");
		} else if (StringUtil.isEmpty(pwdStr)) {
			showToast("请输入提现密码");
		} else {
			return true;
		}
		return false;
	}

	private void post() {
		DialogUtil.showProgressDialog(mContext, "正在提交申请...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("card_id", cardId);
		map.put("money", amountStr);
		// The password is sent through ParamsHelper.encodePwd4Pay, not as typed.
		map.put("pay_pwd", ParamsHelper.encodePwd4Pay(pwdStr));
		HttpClientUtil.cash_apply(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, final String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				DialogUtil.showAlertDialog(mContext, message, new DialogUtil.OnConfirmClickListener() {
					@Override
					public void onOkClick() {
						// 成功后看提现记录；失败留在本页修改
						if ("0".equals(code)) {
							startActivity(WithdrawLogActivity.class);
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
}
