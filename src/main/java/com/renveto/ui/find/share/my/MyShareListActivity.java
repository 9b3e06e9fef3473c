/*
 * Shows one user's buyer-show posts as a list that loads ten per page from show_list, filtered by
 * the uid from the launch intent. Each load goes through req, which records the page and sends the
 * request. On code "0" its handler replaces the list for page 1 or appends to it for any other
 * page, then rebinds the adapter and sets the empty state. Pull-down reloads page 1 and pull-up
 * asks for the next page. The adapter calls zanOk with a row position to like a post, and an
 * activity result can trigger a reload from page 1.
 */
package com.renveto.ui.find.share.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.bean.backup.GoodsShow;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.find.share.ShareBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

public class MyShareListActivity extends ShareBaseActivity {
	private PullToRefreshListView ptrLv;
	private MyShareListAdapter adapter;
	private EmptyLayout emptyLayout;
	/**
	 * Page most recently requested. req overwrites it with its argument, and the reply handler
	 * reads it to choose between clearing and appending.
	 */
	private int startpage = 1;
	/**
	 * The adapter is built over this list, so it is only cleared and appended to, never replaced.
	 */
	private ArrayList<GoodsShow> shows = new ArrayList<GoodsShow>();
	private String uid;
	private String uname;

	/**
	 * uid serves as the author_id filter and also decides whether the list counts as the signed-in
	 * user's own.
	 */
	public static void launcher(Context mContext, String uid, String uname) {
		Intent intent = new Intent(mContext, MyShareListActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("uname", uname);
		mContext.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_list_my);
		uid = getIntent().getStringExtra("uid");
		uname = getIntent().getStringExtra("uname");
		initView();
		// Only this first load shows the loading state; refreshes hide the empty layout and rely
		// on the pull indicator.
		req(1, true);
	}

	public void onResume() {
		super.onResume();
	}

	public void refreshList() {
		req(1, false);
	}

	private void initView() {
		setTitle("返回",CookiesSP.isMySelf(uid) ?  "我的买家秀": uname+ "的买家秀");

		// Only on the user's own list does the right title button open the message screen.
		if (CookiesSP.isMySelf(uid)) {
			titleBar.setTitleRight("消息").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(MyShareMessageActivity.class);
				}
			});
		}

		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(mContext, 10));

		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter moves up before the request. Example: after the first load startpage
				// is 1, so a pull-up sets it to 2 and asks for page 2, whose rows are appended.
				startpage++;
				req(startpage, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect)
				.setProgressStr("获取数据中...")
				.setMessageStr("暂无相关数据")
				.showButton(false)
				.hide();

	}



	/**
	 * Records start as startpage before sending, so the reply handler knows which page it is
	 * filling.
	 */
	private void req(int start, boolean showDialog) {
		startpage = start;
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + startpage);
		map.put("pagesize", "10");
		map.put("author_id", uid);

		HttpClientUtil.show_list(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// Only code "0" counts as success; any other code puts the server message in the
				// empty layout.
				if ("0".equals(code)) {
					// Page 1 replaces the list, and every later page appends to it.
					if (startpage == 1) {
						shows.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						shows.add(gson.fromJson(list.optJSONObject(i).toString(), GoodsShow.class));
					}

					updateLv();

					// An empty page 1 shows the empty message, while an empty later page only
					// shows a toast and keeps the rows already loaded.
					if (startpage == 1) {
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
			// The adapter is created once over the shows list itself; later changes reach it only
			// through notifyDataSetChanged.
			adapter = new MyShareListAdapter(mContext, shows, this, CookiesSP.isMySelf(uid));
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

	/**
	 * postion indexes shows as it was when the row was bound; a refresh before the reply can point
	 * it at another row.
	 */
	public void zanOk(final int postion) {
		// Does nothing unless isLogin2LoginActivity returns true.
		if (!isLogin2LoginActivity()) return;
		String showId = shows.get(postion).getShowId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("show_id", showId);
		HttpClientUtil.show_zan(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					showToast(message);
					// On success the row is marked liked and its count is raised locally, then
					// rebound without reloading the page.
					shows.get(postion).setIsLike("1");
					shows.get(postion).addZanNum();
					updateLv();
				} else {
					showToast(message);
				}
			}
		});
	}

	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only request code 1 together with RESULT_OK reloads the list from page 1.
		if (1 == arg0 && Activity.RESULT_OK == arg1) {
			refreshList();
		}
	}



}
