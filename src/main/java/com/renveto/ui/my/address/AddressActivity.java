/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or made default. It
 * runs either as a plain management screen or, when opened through launch, as a picker that
 * reports one address to a listener. Each change on the server reloads the list through
 * address_list, which refills addressList in place for the adapter and keeps selectAddressId
 * pointing at an existing entry. The adapter calls back into this screen by row position. Back and
 * the title's back button both leave through result.
 */
package com.renveto.ui.my.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Address;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.DialogUtil.OnConfirmClickListener;
import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;

public class AddressActivity extends BaseActivity {
	/**
	 * Id of the marked address. It comes from the Intent, falls back to the first loaded address
	 * when absent from the list, and takes the id returned by the edit screen.
	 */
	public String selectAddressId;
	/**
	 * True only when started through launch; the adapter reads it to choose the row layout.
	 */
	public boolean isSelect;
	/**
	 * Static, so the listener set by launch outlives the Intent and is shared by every instance;
	 * each launch overwrites the previous one, and the screen clears it when it finishes.
	 */
	private static OnSelectListener onSelectListener;

	private EmptyLayout emptyLayout;
	private ListView addressLv;
	private AddressAdapter addressAdapter;
	private ArrayList<Address> addressList = new ArrayList<Address>();

	/**
	 * Becomes true after the first successful load. Until then result reports nothing, so a picker
	 * closed early does not call the listener.
	 */
	private boolean reqOk = false;

	public static void launch(Context activity, OnSelectListener onSelectListener) {
		Intent intent = new Intent(activity, AddressActivity.class);
		intent.putExtra("isSelect", true);
		AddressActivity.onSelectListener = onSelectListener;
		activity.startActivity(intent);
	}

	public static void launch(Context activity, String selectAddressId, OnSelectListener onSelectListener) {
		Intent intent = new Intent(activity, AddressActivity.class);
		intent.putExtra("isSelect", true);
		intent.putExtra("addressid", selectAddressId);
		AddressActivity.onSelectListener = onSelectListener;
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_list);
		// Without launch the extra is absent, and the screen runs in management mode.
		isSelect = getIntent().getBooleanExtra("isSelect", false);
		selectAddressId = getIntent().getStringExtra("addressid");
		initView();
		address_list(true);
	}

	private void initView() {
		setTitle("返回", isSelect ? "选择收货地址" : "收货地址");
		titleBar.setTitleRight("新增").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAddActivity();
			}
		});
		addressLv = (ListView) findView(R.id.lv);
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_address).setProgressStr("获取收货地址中...").setMessageStr("暂无收货地址")
				.setButtonStr("新增收货地址").showButton(true).setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toAddActivity();
					}
				}).hide();
	}

	/**
	 * Routes the title's back button through result, so picker mode can report before closing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftTv:
			result();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				result();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Scans the whole list and keeps the last address whose id equals selectAddressId, so the
	 * listener gets null when none matches. The listener is cleared on every exit, whether or not
	 * it was called.
	 */
	private void result() {
		if (isSelect && reqOk) {
			Address result = null;
			for (int i = 0; i < addressList.size(); i++) {
				if (StringUtil.isNotEmpty(selectAddressId) && selectAddressId.equals(addressList.get(i).AddressId))
					result = addressList.get(i);
			}
			if (onSelectListener != null)
				onSelectListener.onSelect(result);
		}
		onSelectListener = null;
		finish();
	}

	private void address_list(boolean show) {
		if (show)
			emptyLayout.showLoading();
		Map<String, String> map = new HashMap<String, String>();
		HttpClientUtil.address_list(map, new MyHandler(mContext, "AddressList") {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				boolean hasSelect = false;
				// A non-zero code keeps the current list and shows the server's message instead.
				if ("0".equals(code)) {
					addressList.clear();
					Address item;
					for (int i = 0; i < list.length(); i++) {
						item = new Gson().fromJson(list.optJSONObject(i).toString(), Address.class);
						addressList.add(item);
						if (isSelect && StringUtil.isNotEmpty(selectAddressId) && selectAddressId.equals(item.AddressId)) {
							hasSelect = true;
						}
					}
					// When the marked id is absent, for example because the marked address was
					// just deleted, the first entry becomes marked. Outside picker mode hasSelect
					// stays false, so the first entry's id is always taken.
					if (!hasSelect && addressList.size() > 0) {
						selectAddressId = addressList.get(0).AddressId;
					}
					reqOk = true;
					// updateLv shows the empty view's message, so the branch below must run after
					// it to hide that view again when addresses exist.
					updateLv();
					if (list.length() == 0) {
						emptyLayout.setMessageStr("还没有收获地址").showMessage();
					} else {
						emptyLayout.hide();
					}
				} else {
					emptyLayout.setMessageStr(message).showMessage();
				}
			}
		});
	}

	private void updateLv() {
		emptyLayout.showButton(true).showMessage();
		// The adapter is created once over addressList itself. Later loads only notify it, which
		// works because the list is cleared and refilled rather than replaced.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(mContext, addressList);
			addressLv.setAdapter(addressAdapter);
		} else
			addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Reports the tapped row directly rather than selectAddressId, then clears the listener and
	 * closes.
	 */
	public void select(int position) {
		if (onSelectListener != null) {
			onSelectListener.onSelect(addressList.get(position));
		}
		onSelectListener = null;
		finish();
	}

	public void delDialog(final int position) {
		DialogUtil.showConfirmDialog(mContext, "删除地址？", new OnConfirmClickListener() {
			@Override
			public void onOkClick() {
				address_delete(position);
			}

			@Override
			public void onCancelClick() {
			}
		});
	}

	/**
	 * The position is read before the request, so it must still index the same address. The
	 * server's message is shown whether or not the delete succeeded, and only success reloads.
	 */
	protected void address_delete(int position) {
		String id = addressList.get(position).AddressId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", id);
		HttpClientUtil.address_delete(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
				super.onOk(resultObject, code, message, resultArray);
				DialogUtil.showAlertDialog(AddressActivity.this.mContext, message);
				if ("0".equals(code)) {
					address_list(false);
				}
			}
		});
	}

	/**
	 * Only a successful change reloads the list, without the loading view, so the rows redraw
	 * their default marks.
	 */
	public void address_default(int position) {
		String id = addressList.get(position).AddressId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", id);
		HttpClientUtil.address_default(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
				super.onOk(resultObject, code, message, resultArray);
				if ("0".equals(code)) {
					address_list(false);
				}
			}
		});
	}

	/**
	 * No address extra is passed, so the edit screen opens in add mode.
	 */
	public void toAddActivity() {
		Intent intent = new Intent(mContext, AddressEditActivity.class);
		startActivityForResult(intent, 1);
	}

	public void toEditActivity(int position) {
		Intent intent = new Intent(mContext, AddressEditActivity.class);
		intent.putExtra("address", addressList.get(position));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 covers both add and edit. A returned id becomes the new selection before
		// the list reloads.
		if (requestCode == 1 && RESULT_OK == resultCode) {
			String addressId = data.getStringExtra("AddressId");
			if (StringUtil.isNotEmpty(addressId))
				selectAddressId = addressId;
			address_list(false);
		}
	}

	/**
	 * Receives the chosen address. When called from result it may be null, if no loaded address
	 * carries the marked id.
	 */
	public interface OnSelectListener {
		public void onSelect(Address address);
	}
}
