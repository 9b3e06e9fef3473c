/*
 * Binds a bank card. The user picks a bank from a list fetched from the server, enters a card
 * number, a holder name and an optional branch name, and picks a region from a city wheel; the
 * form is then posted through bank_card_add. The bank list is fetched on first need and cached in
 * banks, so later taps reuse it. The region picker writes province, city and district codes into
 * fields that check and addCard read later, so a region must be chosen before confirm can succeed.
 */
package com.renveto.ui.wallet.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Bank;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.my.address.city.CitySelectListener;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

public class AddBankCardActivity extends BaseActivity {
	private TextView selectBankTv,bankNumberTv,realNameTv,selectAreaTv,bankSubNameTv;
	
	/**
	 * The region fields hold codes from the picker, not the displayed names, and stay null until a
	 * region is picked.
	 */
	private String bank_id, bank_no, real_name, province,city,district, bank_sub_name;
	/**
	 * Stays null until the user taps an entry in the bank dialog; check uses null to tell that no
	 * bank was chosen.
	 */
	private Bank selectBank;
	private  ArrayList<Bank> banks = new ArrayList<Bank>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_bank);
		initView();
	}

	private void initView() {
		setTitle("返回", "绑定银行卡");
		selectBankTv = (TextView) findView(R.id.selectBankTv);
		bankNumberTv = (TextView) findView(R.id.bankNumberTv);
		realNameTv = (TextView) findView(R.id.realNameTv);
		selectAreaTv = (TextView) findView(R.id.selectAreaTv);
		bankSubNameTv = (TextView) findView(R.id.bankSubNameTv);
		setOnClickListener(R.id.selectBankTv, R.id.selectAreaTv, R.id.confirmBt);
	}
	
	@Override
	public void onClick(View v) {
		hideSoftInput();
		switch (v.getId()) {
		case R.id.titleLeftTv://back
			showTips();
			break;
		case R.id.confirmBt:
			if(check()){
				addCard();
			}
			break;
		case R.id.selectBankTv:
			showBankList();
			break;
		case R.id.selectAreaTv:
			LLpayCityWheelHelper.getInstance(mContext).showPicker(this, selectAreaTv, "选择开户地区", new CitySelectListener() {
				@Override
				public void onSelect(String province, String city, String district, String provinecCode, String cityCode, String districtCode) {
					// The label shows the three names run together, while the tag keeps the codes
					// joined by "#": codes P, C and D become "P#C#D".
					selectAreaTv.setText(province +city+ district);
					selectAreaTv.setTag(provinecCode+"#"+cityCode+"#"+districtCode);
					
					AddBankCardActivity.this.province = provinecCode;
					AddBankCardActivity.this.city = cityCode;
					AddBankCardActivity.this.district = districtCode;
				}
			});
			break;
		}
	}
	
	// select the bank account 
	public void showBankList() {
		// An empty cache, including one left empty by a failed fetch, triggers a request; a filled
		// cache opens the dialog at once with no network call.
		if(banks.size()<=0){
			getbanklist();
		}
		else{
			updateSelectDialog();
		}
	}

	/** get bank list*/
	private void getbanklist() {
		RequestParams params = new RequestParams();
		params.put("startpage", "1");
		params.put("pagecount", "10000");
		
		DialogUtil.showProgressDialog(this, "获取中...");
		// On code "0" the cache is rebuilt from scratch and the dialog opens; on any other code
		// only the message is shown and the cache stays empty, so the next tap tries again.
		HttpClientUtil.bank_list(new HashMap<String, String>(), new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if("0".equals(code)){
					banks.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject o = list.optJSONObject(i);
						// Each array element is serialised back to text and mapped onto Bank by
						// Gson.
						Bank bank = new Gson().fromJson(o.toString(), Bank.class);
						banks.add(bank);
					}
					updateSelectDialog();
				}
				else{
					showToast(message);
				}
			}
		});
	}
	
	protected void updateSelectDialog() {
		// The dialog rows follow the order of banks, so the clicked index maps straight back to
		// the Bank at that position.
		String[] items = new String[banks.size()];
		for (int i = 0; i < banks.size(); i++) {
			items[i]=banks.get(i).getBankname();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectBank = banks.get(which);
				selectBankTv.setText(selectBank.getBankname());
			}
		});
		builder.create().show();
	}
	
	/** check valid and get data*/
	private boolean check() {
		boolean result = false;
		bank_sub_name = bankSubNameTv.getText().toString().trim();
		bank_no = bankNumberTv.getText().toString().trim();
		real_name = realNameTv.getText().toString().trim();
		
		// With no bank chosen, an alert is shown whose OK reopens the bank list, and the text
		// fields are not checked until a bank has been picked.
		if(null==selectBank){
			DialogUtil.showAlertDialog(mContext, "请选择开户银行", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick() {
					showBankList();
				}
				@Override
				public void onCancelClick() {}
			});
		}
		else{
			bank_id = selectBank.getBankId();
			if(StringUtil.isEmpty(bank_no)){
				showToast("请填写银行卡号");
			}
			else if(StringUtil.isEmpty(real_name)){
				showToast("请填写开户姓名");
			}
			else if(StringUtil.isEmpty(province)){
				showToast("请选择开户地区");
			}
			else{
				result=true;
			}
		}
		return result;
	}

	/** upload server*/
	private void addCard() {
		DialogUtil.showProgressDialog(this, "加载中...");
		HashMap<String, String> map = new HashMap<String, String>();
		// No type field is sent here, unlike the Alipay form, which adds type 2.
		map.put("bank_id", bank_id);
		map.put("bank_no", bank_no);
		map.put("real_name", real_name);
		map.put("province", province);
		map.put("city", city);
		map.put("district", district);
		// bank_addr receives the trimmed branch name, which check never requires, so it may be
		// sent empty.
		map.put("bank_addr", bank_sub_name);
		HttpClientUtil.bank_card_add(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// On code "0" RESULT_OK is set before the alert whose OK finishes the screen;
				// other codes only show the server message.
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
		// Consuming the back key hands the decision to the confirmation dialog in showTips.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode== KeyEvent.KEYCODE_BACK){
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Show tips dialog*/
	private void showTips() {
		// Unlike the Alipay form, this prompt appears even when nothing has been entered.
		DialogUtil.showConfirmDialog(this, "放弃银行卡绑定？", new DialogUtil.OnConfirmClickListener() {
			@Override
			public void onOkClick() {
				finish();
			}
			@Override
			public void onCancelClick() {}
		});
	}

	/**Activity回传*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
