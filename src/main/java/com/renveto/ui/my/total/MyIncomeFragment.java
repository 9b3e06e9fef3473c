/*
 * Shows the user's income records in a pull-to-refresh list, loaded 20 at a time from
 * HttpClientUtil.my_bonus. The first load and each pull-down ask for page 1 and replace the rows,
 * and each pull-up asks for the page after startpage and appends. bonuses is the one list given to
 * the adapter, so onOk edits it in place and updateLv either creates the adapter on first data or
 * notifies it. The empty view shows loading, no records or a server error for page 1, while later
 * pages report through toasts.
 */
package com.renveto.ui.my.total;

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
import com.renveto.bean.backup.MyHong;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

public class MyIncomeFragment extends BaseFragment {

	private EmptyLayout emptyLayout;
	private PullToRefreshListView ptrLv;

	private MyIncomeAdapter adapter;
	/**
	 * The last page shown, starting at 1; onOk stores a later page only once it comes back with
	 * records, and the next pull-up asks for the page after it.
	 */
	private int startpage = 1;

	private ArrayList<MyHong> bonuses = new ArrayList<MyHong>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_total_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		// Only this first request shows the loading view; pull requests hide the empty view
		// instead.
		req(1, true);
	}

	private void initView() {
		// 下拉控件设置
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
		// page.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with rows, so a failed or empty page is asked for again.
				req(startpage + 1, false);
			}

		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关记录")
				.showButton(false).hide();

	}

	/**
	 * start is the 1-based page sent as "page", and showDialog chooses between showing the loading
	 * view and hiding the empty view.
	 */
	private void req(final int start, boolean showDialog) {

		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", start + "");
		map.put("pagesize", "20");

		HttpClientUtil.my_bonus(map, new MyHandler(getActivity(), "List") {

			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				// Only code "0" touches the list and startpage. For example, with startpage 2, a
				// pull-up for page 3 that returns 5 rows sets startpage to 3 and appends them,
				// while 0 rows leave it at 2 and show the no-more toast.
				if ("0".equals(code)) {
					if (start == 1 || list.length() > 0) {
						startpage = start;
					}
					if (start == 1) {
						// Clearing only for page 1 makes a pull-down replace the rows, while later
						// pages append to them.
						bonuses.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						bonuses.add(gson.fromJson(list.optJSONObject(i).toString(), MyHong.class));
					}
					updateLv();

					if (start == 1) {
						if (list.length() == 0) {
							emptyLayout.setMessageStr("暂无相关记录").showMessage();
						} else {
							emptyLayout.hide();
						}
					} else {
						if (list.length() == 0) {
							MyIncomeFragment.this.showToast("没有更多数据");
						}
					}
				} else if (start > 1) {
					MyIncomeFragment.this.showToast(message);
				} else {
					// Any other non-"0" code shows the server message in the empty view.
					emptyLayout.setMessageStr(message).showMessage();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull indicator even on paths that skip updateLv, such as a non-"0"
				// code.
				onRefreshComplete();
			}
		});
	}

	private void updateLv() {
		if (adapter == null) {
			adapter = new MyIncomeAdapter(getActivity(), bonuses);
			ptrLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	/**
	 * Does nothing unless a pull is in progress; otherwise it closes the indicator 500 ms later
	 * through a Handler on the current thread.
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
