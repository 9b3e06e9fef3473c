/*
 * Creates or edits one delivery address. An address passed in the Intent switches the screen to
 * edit mode and fills the form; otherwise a new Address collects the input. Saving copies and
 * validates the form through check and sends it with post. On success the server's AddressId is
 * returned as the result before the screen closes. Leaving through back or the title's back button
 * asks for confirmation only after edits to an existing address.
 */
package com.renveto.ui.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Address;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.my.address.city.CitySelectListener;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.CheckUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.DialogUtil.OnConfirmClickListener;
import x.jseven.util.StringUtil;

public class AddressEditActivity extends BaseActivity {
	private EditText nameEt;
	private EditText phoneEt;
	private TextView areaTv;
	private EditText addressEt;
	private CheckBox defaultCb;

	/**
	 * Holds the form's values. The region codes go in directly from the picker, and the text
	 * fields only when check copies them.
	 */
	private Address address;

	/**
	 * True when an address came in the Intent.
	 */
	private boolean isEditType;
	/**
	 * Set by the text watcher and read by tip.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_edit);
		address = (Address) getIntent().getSerializableExtra("address");
		if (address != null) {
			isEditType = true;
		} else {
			address = new Address();
		}
		initView();
		if (isEditType) {
			initValue();
			// The text set by initValue is no change of the user's.
			isEdit = false;
		}
	}

	private void initView() {
		setTitle("返回", isEditType ? "编辑收货地址" : "新增收货地址");
		titleBar.setTitleRight("保存").setOnClickListener(this);
		nameEt = (EditText) findView(R.id.nameEt);
		phoneEt = (EditText) findView(R.id.phoneEt);
		areaTv = (TextView) findView(R.id.areaTv);
		addressEt = (EditText) findView(R.id.addressEt);
		defaultCb = (CheckBox) findView(R.id.defaultCb);

		MyTextWatcher textWatcher = new MyTextWatcher();
		nameEt.addTextChangedListener(textWatcher);
		phoneEt.addTextChangedListener(textWatcher);
		areaTv.addTextChangedListener(textWatcher);
		addressEt.addTextChangedListener(textWatcher);
		// The shared confirm button saves the same way as the title's right button.
		setOnClickListener(R.id.areaLL, x.jseven.R.id.confirmTv);
	}

	private void initValue() {
		nameEt.setText(address.Consignee);
		phoneEt.setText(address.Mobile);
		areaTv.setText(LLpayCityWheelHelper.getInstance(mContext).check(address.Province, address.City, address.District));
		// The tag keeps the three region codes joined by "#".
		areaTv.setTag(address.Province + "#" + address.City + "#" + address.District);
		addressEt.setText(address.Address);
		defaultCb.setChecked("1".equals(address.IsDefault));
	}

	@Override
	public void onClick(View v) {
		// The title's back button goes through tip instead of the base class's finish.
		if (v.getId() != R.id.titleLeftTv)
			super.onClick(v);
		switch (v.getId()) {
		case x.jseven.R.id.confirmTv:
		case R.id.titleRightTv:
			if (check()) {
				post();
			}
			break;
		case R.id.titleLeftTv:
			tip();
			break;
		case R.id.areaLL:
			// The picker shows region names in areaTv and stores the codes in address. The text
			// change also counts as an edit through the watcher.
			LLpayCityWheelHelper.getInstance(mContext).showPicker(this, areaTv, "选择所在地区", new CitySelectListener() {
				@Override
				public void onSelect(String province, String city, String district, String provinceCode, String cityCode, String districtCode) {
					areaTv.setText(province + city + district);
					address.Province = provinceCode;
					address.City = cityCode;
					address.District = districtCode;
				}
			});
			break;
		default:
			break;
		}
	}

	private void post() {
		DialogUtil.showProgressDialog(mContext, "正在保存...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", address.AddressId);
		map.put("consignee", address.Consignee);
		map.put("district", address.District);
		map.put("city", address.City);
		map.put("province", address.Province);
		map.put("mobile", address.Mobile);
		map.put("address", address.Address);
		// The default flag comes from the checkbox, not from address.IsDefault.
		map.put("is_default", defaultCb.isChecked() ? "1" : "0");
		HttpClientUtil.address_modify(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, final String code, String message, JSONArray resultArray) {
				// The id is read here so the list can mark the saved address once this screen
				// returns.
				final String AddressId = resultObject.optString("AddressId");
				DialogUtil.showAlertDialog(AddressEditActivity.this.mContext, message, new OnConfirmClickListener() {
					@Override
					public void onOkClick() {
						// The message is shown in every case, but only code "0" returns the result
						// and closes, so a failed save keeps the form open for another try.
						if ("0".equals(code)) {
							Intent intent = new Intent();
							intent.putExtra("AddressId", AddressId);
							setResult(RESULT_OK, intent);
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

	/**
	 * Copies the trimmed text into address first, so post sends exactly what was tested. The first
	 * failing rule shows its toast and the rest are skipped. An empty district means no region has
	 * been chosen.
	 */
	private boolean check() {
		boolean valid = false;
		address.Address = addressEt.getText().toString().trim();
		address.Consignee = nameEt.getText().toString().trim();
		address.Mobile = phoneEt.getText().toString().trim();
		if (StringUtil.isEmpty(address.Consignee)) {
			showToast("收货人姓名不能为空");
		} else if (StringUtil.isEmpty(address.Mobile)) {
			showToast("手机号码不能为空");
		} else if (!CheckUtil.isPhone(address.Mobile)) {
			showToast("手机号码格式错误");
		}else if (StringUtil.isEmpty(address.District)) {
			showToast("地区不能为空");
		} else if (StringUtil.isEmpty(address.Address)) {
			showToast("详细地址不能为空");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Back is caught here, before any view sees it, and goes through tip.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				tip();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void tip() {
		// Only edits of an existing address ask first; a new address closes at once even with
		// typed text.
		if (isEditType && isEdit) {
			DialogUtil.showConfirmDialog(mContext, "取消编辑?", new OnConfirmClickListener() {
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
			// Only edits of an existing address count; onCreate clears the flag after initValue.
			if (isEditType)
				isEdit = true;
		}
	}

}
