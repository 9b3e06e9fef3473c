/*
 * Shows the coupons that can be redeemed with points in a pull-to-refresh list, and lets a row's
 * button redeem one. onCreate builds the views, then calls req(1, true). The response handler for
 * req fills the coupons list, which Point2CouponAdapter reads directly; updateLv and
 * onRefreshComplete then redraw the rows and stop the refresh indicator. The adapter calls bind
 * with a coupon id and its point cost. On success bind lowers the stored pay-points balance by
 * that cost and saves it through CookiesSP.
 */
package com.renveto.ui.my.point;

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
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

/**
 * Lists coupons that can be redeemed with points; a row's button redeems it (bind) and deducts its
 * points from the stored balance. The "point" intent extra is kept but not used.
 */
public class Point2CouponActivity extends BaseActivity{
	
	/**
	 * Page most recently requested. req overwrites it, and the response handler checks it to
	 * decide whether to clear the list (page 1) or append to it.
	 */
	private int startpage = 1;

	/**
	 * The adapter is built over this same list instance, so it is mutated in place and never
	 * replaced.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<>();
	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	private String point;
	private Point2CouponAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		point = getIntent().getStringExtra("point");
		initView();
		req(1, true);
	}

	private void initView() {
		setTitle("返回", "积分兑换优惠券");
		
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		// Converts a 10dp gap between rows to pixels for the device's density.
		ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(mContext, 10));
		// Only a pull down from the top starts a refresh, which reloads page 1 without the
		// full-screen loading view.
		ptrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			};

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pre-increment advances startpage before req stores it again; for example, 1
				// becomes 2.
				req(++startpage, false);
			};

		});
		ptrLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one to map the list row to its index in coupons, skipping the list's
				// leading header row.
				Coupon coupon = coupons.get(position - 1);
				
			}
		});
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		// Sets the empty-state icon, loading text and no-data text, with no retry button, and
		// hides the layout until req shows it.
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无优惠券记录")
				.showButton(false).hide();
	}

	/**
	 * Redeems coupon id for point points. If the code is "0" it shows the server message and
	 * subtracts point from the cached balance as floats; for example, "500" minus "200" is stored
	 * as "300.0". Any other code only shows the message. A balance or cost that is not numeric
	 * makes Float.valueOf throw. point is final so the anonymous handler can read it.
	 */
	public void bind(String id, final String point) {
		Map<String, String> map = new HashMap<>();
		map.put("cponid", id);
		HttpClientUtil.coupon_bind(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					DialogUtil.showAlertDialog(mContext, message);
					Cookies cookies = CookiesSP.getCookies();
					cookies.setPayPoints(String.valueOf(Float.valueOf(cookies.getPayPoints()) - Float.valueOf(point)));
					// Persists the edited balance; without this the subtraction would exist only
					// on the in-memory cookies object.
					CookiesSP.getInstance().save(cookies);
				} else {
					DialogUtil.showAlertDialog(mContext, message);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends any running refresh indicator once the redemption request finishes.
				onRefreshComplete();
			}
		});
	}

	/**
	 * showDialog true shows the full loading view for the first load. false hides the empty layout
	 * and relies on the pull indicator instead.
	 */
	private void req(int start, boolean showDialog) {
		startpage = start;
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> map = new HashMap<>();
		map.put("page", "1");
		map.put("pagesize", "1000");
		HttpClientUtil.coupon_list(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					// Page 1 replaces the list contents, and any later page appends to them.
					if (startpage == 1) {
						coupons.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						coupons.add(gson.fromJson(list.optJSONObject(i).toString(), Coupon.class));
					}
					// Runs before the empty check so the adapter also reflects a list that was
					// cleared and left empty.
					updateLv();
					if (startpage == 1) {
						// The empty message applies only to page 1. A later page appends its rows
						// and then shows the toast.
						if (list.length() == 0) {
							emptyLayout.showMessage();
						} else {
							emptyLayout.hide();
						}
					} else {
						showToast("没有更多数据");
					}
				} else {
					emptyLayout.setMessageStr(message).showMessage();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onRefreshComplete();
			}

		});
	}

	/**
	 * Creates the adapter once over coupons and afterwards only notifies it, because the list
	 * object never changes.
	 */
	private void updateLv() {
		if (adapter == null) {
			adapter = new Point2CouponAdapter(mContext, coupons);
			ptrLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	private void onRefreshComplete() {
		// Acts only while a refresh is running. The finish is posted 500 ms later on a Handler
		// bound to the calling thread's looper.
		if (ptrLv.isRefreshing()) {
			// 延迟结束刷新状态
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrLv.onRefreshComplete();
				}
			}, 500);
		}
	}
}
