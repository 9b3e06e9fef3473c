/*
 * Shows the goods of one group in a pull-to-refresh grid, loaded from goods_group at 20 items per
 * page. The group id comes from the intent's "id" extra unless getPushValue(0) is non-empty, and
 * the title falls back to a fixed text when "name" is empty. onCreate loads page 1 behind the
 * loading view. After that, pulling down reloads page 1 and pulling up asks for the next page.
 * Every response writes into the single goods list the adapter was built over, and both updateGv
 * and the request's onFinish close the grid's refresh indicator.
 */
package com.renveto.ui.home.wei;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Goods;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.CartActivity;
import com.renveto.view.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;

public class GoodsGroupActivity extends BaseActivity {
	private String id = "";
	private String name = "";
	private PullToRefreshGridView ptrGv;
	private EmptyLayout emptyLayout;
	private int startpage = 1;
	private HomeGoodsAdapter homeGoodsAdapter;
	/**
	 * The adapter's backing list; it is cleared and refilled in place, never reassigned, so
	 * notifyDataSetChanged keeps reflecting it.
	 */
	private ArrayList<Goods> goods = new ArrayList<Goods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_goods);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		if (StringUtil.isNotEmpty(getPushValue(0))) {
			id = getPushValue(0);
		}
		initView();
		reqList(1, true);
	}

	private void initView() {
		setTitle("返回", StringUtil.isNotEmpty(name) ? name : "商品分组");
		ptrGv = (PullToRefreshGridView) findView(R.id.ptrGv);
		// BOTH turns on pull-down and pull-up, which the listener maps to reloading page 1 and
		// loading the next page.
		ptrGv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				reqList(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Asks for the page after the last one shown; reqList stores it only once that page
				// comes back with goods.
				reqList(startpage + 1, false);
			}
		});
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关产品").showButton(false).hide();
		FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
		fab.initFab();
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CartActivity.class);
			}
		});
	}

	private void reqList(final int start, boolean showDialog) {
		// startpage is the last page shown; a response with page 1 clears the list before
		// appending.
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			// Pull refreshes pass false, so the empty layout is hidden rather than covering the
			// list while it reloads.
			emptyLayout.hide();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + start);
		map.put("pagesize", "20");
		map.put("group_id", id);
		HttpClientUtil.goods_group(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				Gson gson = new Gson();
				if ("0".equals(code)) {
					// Example: with startpage 3, a pull-up asks for page 4; if it returns no
					// goods, startpage stays 3 and the next pull-up asks for page 4 again. Page 1
					// is always stored, even when empty.
					if (start == 1 || list.length() > 0) {
						startpage = start;
					}
					if (start == 1) {
						goods.clear();
					}
					for (int i = 0; i < list.length(); i++) {
						goods.add(gson.fromJson(list.optJSONObject(i).toString(), Goods.class));
					}
					updateGv();
					if (start == 1) {
						// An empty first page shows the empty message, while an empty later page
						// keeps the current list and only shows a toast.
						if (list.length() == 0) {
							emptyLayout.showMessage();
						} else {
							emptyLayout.hide();
						}
					} else {
						if (list.length() == 0) {
							showToast("没有更多数据");
						}
					}
				} else {
					// A code other than "0" leaves the list unchanged and shows the server's
					// message in the empty layout.
					emptyLayout.setMessageStr(message).showMessage();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Covers paths through onOk that never call updateGv, such as a non-"0" code, so
				// the refresh indicator still closes.
				onRefreshComplete();
			}
		});
	}

	public void updateGv() {
		// The adapter is created on the first response, bound to goods itself; later responses
		// only need a change notification.
		if (homeGoodsAdapter == null) {
			homeGoodsAdapter = new HomeGoodsAdapter(mContext, goods);
			ptrGv.setAdapter(homeGoodsAdapter);
		} else {
			homeGoodsAdapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	private void onRefreshComplete() {
		// This does nothing unless a pull is in progress, so the load from onCreate leaves the
		// grid alone; the 500 ms delay keeps the indicator up briefly before it closes.
		if (ptrGv.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrGv.onRefreshComplete();
				}
			}, 500);
		}
	}
}
