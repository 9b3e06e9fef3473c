/*
 * Lets the user pick one coupon from a list handed in by the caller and reports the pick through a
 * listener. launch stores the list and listener in static fields before starting the activity, and
 * initView builds the adapter over that same list. Tapping a usable coupon calls the listener and
 * closes the screen. Tapping an unusable one shows an alert and stays.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Coupon;

import java.util.ArrayList;

import x.jseven.util.DialogUtil;

public class Coupon4CartCheckActivity extends BaseActivity {

	private Coupon4CartCheckAdapter adapter;
	private ListView ptrLv;
	/**
	 * Static, so it holds the list from the latest launch call. Opening the activity without
	 * launch shows that old list or the initial empty one.
	 */
	private static ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private static OnSelectListener onSelectListener;

	public static void launch(Context activity, ArrayList<Coupon> coupons, OnSelectListener onSelectListener) {
		Intent intent = new Intent(activity, Coupon4CartCheckActivity.class);
		Coupon4CartCheckActivity.coupons = coupons;
		Coupon4CartCheckActivity.onSelectListener = onSelectListener;
		activity.startActivity(intent);
	}

	public interface OnSelectListener {
		public void onSelect(Coupon coupon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_coupon_list_select4cartcheck);

		initView();
	}

	private void initView() {
		setTitle("返回", "选择优惠券");

		adapter = new Coupon4CartCheckAdapter(mContext, coupons);
		ptrLv = (ListView) findView(R.id.ptrLv);
		ptrLv.setAdapter(adapter);

		ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the coupons list directly, which is the same list the adapter
				// shows.
				final Coupon t = coupons.get(position);
				if (!t.unusable) {
					if (onSelectListener != null)
						onSelectListener.onSelect(t);
					finish();
				} else {
					DialogUtil.showAlertDialog(mContext, "该优惠券不满足条件，不能使用");
				}
			}

		});
	}

}
