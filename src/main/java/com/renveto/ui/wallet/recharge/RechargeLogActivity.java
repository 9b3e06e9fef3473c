/*
 * Shows the user's recharge history as a paged pull-to-refresh list. req asks
 * HttpClientUtil.recharge_list for one page of 20, parses each JSON entry into a RechargeLog with
 * Gson and appends it to logs, which the adapter reads directly. Pulling down reloads page 1 and
 * clears the list; pulling up asks for the next page. The empty layout switches between loading,
 * message and hidden states based on the first page's result.
 */
package com.renveto.ui.wallet.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.RechargeLog;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

/**
 * 充值记录
 */
public class RechargeLogActivity extends BaseActivity {

	/** The ptr lv. */
	private PullToRefreshListView ptrLv;

	/** The logs. */
	private ArrayList<RechargeLog> logs = new ArrayList<RechargeLog>();

	/** The adapter. */
	private RechargeLogAdapter adapter;

	/** The startpage. */
	private int startpage = 1;

	/** The empty layout. */
	private EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_income_loglist);
		initView();
		// Only this first load shows the loading state; later pulls don't.
		req(1, true);
	}

	/**
	 * Inits the view.
	 */
	private void initView() {
		setTitle("\u8fd4\u56de", "\u5145\u503c\u8bb0\u5f55");
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		// BOTH turns on pull-down for reloading and pull-up for the next page.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(++startpage, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("\u83b7\u53d6\u6570\u636e\u4e2d...").setMessageStr("\u6682\u65e0\u5145\u503c\u8bb0\u5f55")
				.showButton(false).hide();
	}

	/**
	 * Req.
	 *
	 * @param start
	 *            the start
	 * @param showDialog
	 *            the show dialog
	 */
	private void req(int start, boolean showDialog) {
		// onOk reads this field when the response arrives, so the page-1 branches depend on it
		// still holding the page of this request.
		startpage = start;
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + startpage);
		map.put("pagesize", "20");
		HttpClientUtil.recharge_list(map, new MyHandler(mContext, "List") {

			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				// Code "0" means success; any other code shows the server message in the empty
				// layout.
				if ("0".equals(code)) {
					// Only page 1 replaces the list and later pages append, so a page 1 of 20
					// followed by a page 2 of 5 leaves 25 entries.
					if (startpage == 1) {
						logs.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						logs.add(gson.fromJson(list.optJSONObject(i).toString(), RechargeLog.class));
					}
					updateLv();
					// An empty page 1 shows the no-records message, while an empty later page only
					// shows a toast.
					if (startpage == 1) {
						if (list.length() == 0) {
							emptyLayout.showMessage();
						} else {
							emptyLayout.hide();
						}
					} else if (list.length() == 0) {
						showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
					}
				} else {
					emptyLayout.setMessageStr(message).showMessage();
				}
			};

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull indicator here as well as in updateLv.
				onRefreshComplete();
			}
		});
	}

	/**
	 * Update lv.
	 */
	private void updateLv() {
		// The adapter is built once over the same logs list, so later changes only need
		// notifyDataSetChanged.
		if (null == adapter) {
			adapter = new RechargeLogAdapter(mContext, logs);
			ptrLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	/**
	 * On refresh complete.
	 */
	private void onRefreshComplete() {
		// Acts only while a refresh is showing, and hides the pull indicator after a 500 ms delay.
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
