/*
 * Lists the user's comments of type 1 (shops) with the same paging as the goods fragment: page 1
 * reloads, a pull up appends startpage + 1, 20 per page. Results are parsed with Gson into the
 * shared comments list. The list is shown through CommentGoodsAdapter. The empty-state layout
 * reports an empty first page or a server error message.
 */
package com.renveto.ui.my.comment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.Comment;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

public class CommentShopFragment extends BaseFragment{
	private PullToRefreshListView ptrLv;
	private CommentGoodsAdapter adapter;
	/**
	 * Last page that has loaded; page 1 always updates it, and a later page updates it only if it
	 * returned comments.
	 */
	private int startpage = 1;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private EmptyLayout emptyLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_collect_goods, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The first load shows the loading state; refresh gestures hide emptyLayout instead.
		req(1, true);
	}
	
	private void initView() {
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		// BOTH enables pull down to reload and pull up to load the next page.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1, false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with comments.
				req(startpage + 1, false);
			}
		});
		ptrLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect)
		.setMessageStr("您还没有评论记录")
		.hide();
	}
	private void req(final int start, boolean showDialog) {
		if (showDialog)
			emptyLayout.showLoading();
		else
			emptyLayout.hide();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", start + "");
		map.put("pagesize", "20");
		// Type 1 requests shop comments; the goods fragment sends 2.
		map.put("type", "1");//1-商铺 2-商品
		HttpClientUtil.my_comment(map, new MyHandler(getActivity(), "List") {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				if ("0".equals(code)) {
					// An empty later page leaves startpage unchanged, so the same page number is
					// requested again on the next pull-up.
					if (start == 1 || list.length() > 0) {
						startpage = start;
					}
					// Only a page-1 result clears the list; other pages append.
					if (start == 1) {
						comments.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						comments.add(gson.fromJson(list.optJSONObject(i).toString(), Comment.class));
					}
					updateLv();
					// For page 1, zero items show the "no comments yet" message, and any items
					// hide the layout; for a later empty page only a toast appears.
					if (start == 1)
						if (list.length() == 0)
							emptyLayout.setMessageStr("您还没有评论记录").showMessage();
						else
							emptyLayout.hide();
					else if (list.length() == 0)
						showToast("没有更多数据");
				}else
					emptyLayout.setMessageStr(message).showMessage();
			}			
			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull indicator here as well as in updateLv.
				onRefreshComplete();
			}
		});
	}
	
	private void updateLv() {
		if (adapter == null) {
			// The row adapter is shared with the goods list, so shop comments appear in the same
			// row layout.
			adapter = new CommentGoodsAdapter(getActivity(), comments);
			ptrLv.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		onRefreshComplete();
	}
	private void onRefreshComplete() {
		// The reset is posted 500 ms later and only while the list is refreshing.
		if (ptrLv.isRefreshing())
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLv.onRefreshComplete();
			}
		}, 500);
	}
}
