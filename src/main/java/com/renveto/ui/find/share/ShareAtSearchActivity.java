/*
 * Searches goods by keyword and lists one page of results through ShareAtGoodsAdapter, where row
 * taps edit ShareAddActivity.selects directly. Results already in selects are pre-checked by goods
 * id, so the checkboxes match earlier picks. The confirm button only closes the screen, because
 * picks are stored as soon as a row is tapped.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.GoodsFinder;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;

/**
 * Goods search for linking any goods to a show (offered to agents); picks go into
 * ShareAddActivity.selects, which the caller lists again on resume.
 */
public class ShareAtSearchActivity extends BaseActivity {
	private EditText searchEt;
	private ListView listView;
	private EmptyLayout emptyLayout;
	private ShareAtGoodsAdapter adapter;
	/**
	 * Holds at most one page here, and the adapter keeps this same list object, so it is cleared
	 * and refilled rather than replaced.
	 */
	private ArrayList<ArrayList<GoodsFinder>> goodsPages = new ArrayList<ArrayList<GoodsFinder>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_at_search);
		setTitle("返回", "搜索商品");
		searchEt = (EditText) findView(R.id.searchEt);
		listView = (ListView) findView(R.id.listview);
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("搜索中...")
				.setMessageStr("暂无相关数据").showButton(false).hide();
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					req();
				}
				return false;
			}
		});
		setOnClickListener(R.id.searchTv, x.jseven.R.id.confirmTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchTv:
			req();
			break;
		case x.jseven.R.id.confirmTv:
			finish();
			break;
		}
	}

	private void req() {
		String key = searchEt.getText().toString().trim();
		if (StringUtil.isEmpty(key)) {
			// A blank or whitespace-only keyword stops here without sending a request.
			showToast("关键字不能为空");
			return;
		}
		hideSoftInput();
		emptyLayout.showLoading();
		Map<String, String> map = new HashMap<String, String>();
		// Only the first 50 matches are requested, with no paging beyond page 1.
		map.put("page", "1");
		map.put("pagesize", "50");
		map.put("keyword", key);
		HttpClientUtil.goods_list(map, new MyHandler(mContext, "List") {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					ArrayList<GoodsFinder> goodsFinders = new ArrayList<GoodsFinder>();
					Gson gson = new Gson();
					for (int i = 0; list != null && i < list.length(); i++) {
						GoodsFinder goodsFinder = gson.fromJson(list.optJSONObject(i).toString(), GoodsFinder.class);
						// Marking the items found in selects keeps a repeat search from showing
						// picked goods as unchecked.
						for (GoodsFinder s : ShareAddActivity.selects) {
							if (s.getGoodsId().equals(goodsFinder.getGoodsId())) {
								goodsFinder.setSelect(true);
							}
						}
						goodsFinders.add(goodsFinder);
					}
					goodsPages.clear();
					goodsPages.add(goodsFinders);
					if (adapter == null) {
						// The adapter is built once, on the first successful response, with a null
						// handler, and later searches only notify it.
						adapter = new ShareAtGoodsAdapter(ShareAtSearchActivity.this, goodsPages, null);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// An empty result shows the message layout, and a code other than "0" shows
					// the server message there instead.
					if (goodsFinders.isEmpty()) {
						emptyLayout.setMessageStr("暂无相关数据").showMessage();
					} else {
						emptyLayout.hide();
					}
				} else {
					emptyLayout.setMessageStr(message).showMessage();
				}
			}
		});
	}
}
