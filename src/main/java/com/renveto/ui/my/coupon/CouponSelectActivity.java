/*
 * Lets the user pick a coupon for an order of totalPrice and hands it back through a static
 * listener. onCreate reads the price from the Intent and fetches one large page of type 1 coupons.
 * Pulling down refetches, and each success replaces the list. A tap checks status, expiry and
 * spend threshold in that order. It calls the listener and finishes only when all three pass, and
 * shows an alert for used, expired or under-threshold coupons.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Coupon;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

public class CouponSelectActivity extends BaseActivity {

	private CouponAdapter adapter;
	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private float totalPrice;
	/**
	 * Static, so the listener from the latest launch call is the one notified. It may be null.
	 */
	private static OnSelectListener onSelectListener;

	public interface OnSelectListener {
		public void onSelect(Coupon coupon);
	}

	public static void launch(Context activity, float totalPrice, OnSelectListener onSelectListener) {
		Intent intent = new Intent(activity, CouponSelectActivity.class);
		CouponSelectActivity.onSelectListener = onSelectListener;
		intent.putExtra("totalPrice", totalPrice);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_coupon_list_select);

		// Defaults to 0, which meets only coupons with no threshold or a threshold of 0 or less.
		totalPrice = getIntent().getFloatExtra("totalPrice", 0);

		initView();

		req(true);
	}

	private void initView() {
		setTitle("返回", "选择优惠券");

		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(mContext, 10));
		// Pull-up is not offered, which matches the single-page request.
		ptrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		ptrLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the header row the pull-to-refresh list keeps above the items,
				// so one is subtracted to index coupons.
				final Coupon t = coupons.get(position - 1);
				// Any status other than "0" or "1" matches neither branch, so the tap does
				// nothing.
				if ("0".equals(t.Status)) { // 未使用
					// ExpireTime is in seconds, and a coupon expiring exactly now still passes.
					if (Long.valueOf(t.ExpireTime) < Long.valueOf(System.currentTimeMillis() / 1000)) {
						DialogUtil.showAlertDialog(mContext, "优惠券已过期");
					} else {
						// No AmountBased means no threshold; equal totals qualify.
						if (StringUtil.isEmpty(t.AmountBased) || totalPrice >= Float.valueOf(t.AmountBased)) {
							// Example: a totalPrice of 99 with AmountBased "100" gets the alert,
							// while 100 reaches here. A non-numeric AmountBased makes
							// Float.valueOf throw.
							if (onSelectListener != null)
								onSelectListener.onSelect(coupons.get(position - 1));
							finish();
						} else {
							DialogUtil.showAlertDialog(mContext, "消费金额不满足条件，请重新选择");
						}

					}
				} else if ("1".equals(t.Status)) {
					// 已使用
					DialogUtil.showAlertDialog(mContext, "优惠券已使用");
				}
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关记录")
				.showButton(false).hide();

	}

	private void req(boolean showDialog) {
		if (showDialog)
			emptyLayout.showLoading();
		else
			emptyLayout.hide();

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		// One page of up to 1000 coupons is asked for instead of paging; more than that are not shown.
		map.put("pagesize", "1000");
		map.put("type", "1");
		HttpClientUtil.my_coupon_list(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					// The whole list is replaced on every success, since each request is for page
					// 1.
					coupons.clear();

					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						coupons.add(gson.fromJson(list.optJSONObject(i).toString(), Coupon.class));
					}

					updateLv();

					if (list.length() == 0)
						emptyLayout.setMessageStr("暂无相关记录").showMessage();
					else
						emptyLayout.hide();

				} else
					emptyLayout.setMessageStr(message).showMessage();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onRefreshComplete();
			}

		});
	}

	private void updateLv() {

		if (adapter == null) {
			adapter = new CouponAdapter(mContext, coupons);
			ptrLv.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

		onRefreshComplete();
	}

	/**
	 * Delays hiding the pull indicator by 500 ms, and does nothing when no pull is running.
	 */
	private void onRefreshComplete() {
		if (ptrLv.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ptrLv.onRefreshComplete();
				}
			}, 500);
		}

	}

}
