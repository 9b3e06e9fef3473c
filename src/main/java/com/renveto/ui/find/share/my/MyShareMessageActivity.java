/*
 * Shows the buyer-show message log in pages from show_log_list, ten per page unless overridden,
 * starting with page 1 on create. Here startpage records only a page that actually came back,
 * either page 1 or a later page with items, and a pull-up asks for startpage + 1. The reply
 * handler drops a reply more than one page past what is shown, clears the list for page 1, appends
 * otherwise, then rebinds and sets the empty state. nextPageSize is a one-shot override of the
 * page size, emptied as each request is sent.
 */
package com.renveto.ui.find.share.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.GoodsShowLog;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;

public class MyShareMessageActivity extends BaseActivity {
	private PullToRefreshListView ptrLv;
	private MyShareMessageAdapter adapter;
	private EmptyLayout emptyLayout;
	/**
	 * Last page confirmed by a reply, not the last one requested.
	 */
	private int startpage = 1;
	private ArrayList<GoodsShowLog> showLogs = new ArrayList<GoodsShowLog>();
	/**
	 * When non-empty it replaces the default page size of 10 for the next request only.
	 */
	private String nextPageSize = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_my_message);
		initView();
		req(1, true);
	}


	public void onResume() {
		super.onResume();
	}

	public void refreshList() {
		req(1, false);
	}


	private void initView() {
		setTitle("返回","买家秀消息");
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		// 1px dividers between message rows.
		ptrLv.getRefreshableView().setDividerHeight(1);

		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with messages.
				req(startpage + 1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...")
				.setMessageStr("暂无相关数据").showButton(false).hide();

	}

	/**
	 * start is final because the reply handler compares it with startpage when the reply arrives.
	 */
	private void req(final int start,boolean showDialog) {
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + start);
		map.put("pagesize",StringUtil.isNotEmpty(nextPageSize)? nextPageSize:"10");

		// Emptied before sending, so an override applies to only one request.
		nextPageSize = "";
		HttpClientUtil.show_log_list(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					// A later page that no longer follows the shown ones (a refresh came back
					// first) is dropped; a failed or empty page leaves startpage as it was.
					if (start > startpage + 1) {
						return;
					}
					// Example: with startpage 2, a pull-up asks for page 3. If that page comes
					// back empty, startpage stays 2 and a toast appears, so the next pull-up asks
					// for page 3 again.
					if (start == 1 || list.length() > 0) {
						startpage = start;
					}
					// Only page-1 replies clear the list; later pages append.
					if (start == 1) {
						showLogs.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						showLogs.add(gson.fromJson(list.optJSONObject(i).toString(), GoodsShowLog.class));
					}

					updateLv();

					// An empty page 1 shows the empty message, while an empty later page only
					// shows a toast and keeps the rows already loaded.
					if (start == 1) {
						if (list.length() == 0) {
							emptyLayout.showMessage();
						} else {
							emptyLayout.hide();
						}
					} else {
						if (list.length() == 0) {
							showToast("暂无更多数据");
						}
					}
				} else {
					// Any code other than "0" shows the server message in the empty layout and
					// leaves the list unchanged.
					emptyLayout.setMessageStr(message).showMessage();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ending the pull here as well as in updateLv covers replies that never reach
				// updateLv.
				onRefreshComplete();
			}
		});
	}

	private void updateLv() {
		if (adapter == null) {
			adapter = new MyShareMessageAdapter(mContext, showLogs, this);
			ptrLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	/**
	 * Acts only while a pull is showing and closes it after 500 ms.
	 */
	private void onRefreshComplete() {
		if (ptrLv.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ptrLv.onRefreshComplete();
				}
			}, 500);
		}
	}



}
