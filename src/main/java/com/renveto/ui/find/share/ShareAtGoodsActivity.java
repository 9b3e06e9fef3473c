/*
 * Lists goods the user can link to a post. req fetches them with an empty parameter map, and each
 * successful response becomes one page in goodsPages. updateLv then flags any item whose id is
 * already in ShareAddActivity.selects before binding or refreshing the adapter. Confirming just
 * closes the screen, and ShareAddActivity refreshes its goods list when it resumes.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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

import x.jseven.util.DialogUtil;

public class ShareAtGoodsActivity extends BaseActivity {
	private ListView listView;
	private ShareAtGoodsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_at_good);
		initView();
		req();
	}

	private void initView() {
		setTitle("返回", "添加相关产品");
		listView = (ListView) findView(R.id.listview);
		setOnClickListener(x.jseven.R.id.confirmTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case x.jseven.R.id.confirmTv:
			finish();
			break;
		}
	}

	/**
	 * Each successful response is appended as its own page, so earlier pages stay listed.
	 */
	private ArrayList<ArrayList<GoodsFinder>> goodsPages = new ArrayList<ArrayList<GoodsFinder>>();

	// 请求网络
	private void req() {
		DialogUtil.showProgressDialog(mContext, "加载中...");
		Map<String, String> map = new HashMap<String, String>();
		HttpClientUtil.order_goods_finder(map, new MyHandler(this) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				// Each list entry is parsed by Gson into a GoodsFinder; an empty list still adds
				// an empty page and shows the no-more-data toast.
				if ("0".equals(code)) {
					ArrayList<GoodsFinder> goodsFinders = new ArrayList<GoodsFinder>();
					GoodsFinder goodsFinder;
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						goodsFinder = gson.fromJson(list.optJSONObject(i)
								.toString(), GoodsFinder.class);
						goodsFinders.add(goodsFinder);
					}
					goodsPages.add(goodsFinders);
					updateLv();
					if (list.length() == 0) {
						showToast("没有更多数据");
					}
				} else {
					DialogUtil.showAlertDialog(mContext, message);
				}
			}

			@Override
			public void onFinish() {
				// Closes the progress dialog that req opened once the request finishes.
				super.onFinish();
				DialogUtil.closeProgressDialog();
			}
		});
	}

	private void updateLv() {
		// 标记已关联的产品
		for (int k = 0; k < ShareAddActivity.selects.size(); k++) {
			for (int i = 0; i < goodsPages.size(); i++) {
				for (int j = 0; j < goodsPages.get(i).size(); j++) {
					if (ShareAddActivity.selects.get(k).getGoodsId()
							.equals(goodsPages.get(i).get(j).getGoodsId())) {
						goodsPages.get(i).get(j).setSelect(true);
					}
				}
			}
		}
		if (adapter == null) {
			adapter = new ShareAtGoodsAdapter(this, goodsPages, null);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
