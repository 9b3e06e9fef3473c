/*
 * Loads the user's coupons of one kind into a pull-to-refresh list, 20 per page. onActivityCreated
 * builds the views and fetches page 1 behind the loading view. Pulling down reloads page 1, and
 * pulling up asks for the page after startpage. Each response appends parsed coupons to the
 * coupons list that the CouponAdapter reads. The requested page decides whether the list is
 * cleared and which empty message or toast appears.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.Coupon;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

public class CouponFragment extends BaseFragment {

	private CouponAdapter adapter;
	private PullToRefreshListView ptrLv;
	/**
	 * The last page that was loaded. It stays put when a later page comes back empty.
	 */
	private int startpage = 1;
	private EmptyLayout emptyLayout;
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	public static boolean isPayResult;
	private int type;

	/**
	 * Starts the tab activity, not this fragment, passing the kind as the "type" extra.
	 */
	public static void launch(Context mContext, int type) {
		Intent intent = new Intent(mContext, CouponTabActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment needs an arguments Bundle, and without a "type" key the kind is 0.
		type = getArguments().getInt("type", 0);
		return inflater.inflate(R.layout.activity_my_coupon_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		req(1, true);
	}

	private void initView() {

		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(getActivity(), 10));
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with coupons.
				req(startpage + 1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关记录")
				.showButton(false).hide();

	}

	private void req(final int start, boolean showDialog) {
		// The requested page drives both the clear in onOk and the empty-state choice.
		if (showDialog)
			emptyLayout.showLoading();
		else
			emptyLayout.hide();

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + start);
		map.put("pagesize", "20");
		// The server's type is one more than the fragment's, so kind 0 requests type 1.
		map.put("type", "" + (type + 1));
		HttpClientUtil.my_coupon_list(map, new MyHandler(getActivity()) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					// Example: while showing page 2, a pull-up asks for 3. An empty page 3 leaves
					// startpage at 2 and shows a toast, while a page 3 with rows sets it to 3.
					if (start == 1 || list.length() > 0)
						startpage = start;
					// Clearing only on page 1 lets later pages append after earlier ones.
					if (start == 1)
						coupons.clear();

					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						coupons.add(gson.fromJson(list.optJSONObject(i).toString(), Coupon.class));
					}

					updateLv();

					if (start == 1) {
						if (list.length() == 0)
							emptyLayout.setMessageStr("暂无相关记录").showMessage();
						else
							emptyLayout.hide();
					} else {
						if (list.length() == 0)
							showToast("没有更多数据");
					}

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

		// The adapter is made once over the coupons list itself, so later changes need only
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new CouponAdapter(getActivity(), coupons);
			ptrLv.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

		onRefreshComplete();
	}

	private void onRefreshComplete() {
		// Acts only while a pull is in progress, and hides the indicator 500 ms later through a
		// Handler on the current thread's looper.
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
