/*
 * Builds a page from page_info with an ad banner and two goods grids, each filled from a fixed
 * position in the response's Info.Blocks array. launch passes the page id as the "id" extra, and a
 * non-empty getPushValue(0) replaces it. onCreate calls req once, which appends each block's List
 * into ads, goods and goods2. update then shows or hides the banner and binds one HomeGoodsAdapter
 * to each goods list. The floating button opens CartActivity.
 */
package com.renveto.ui.home.wei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Ad;
import com.renveto.bean.backup.Goods;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.ad.HomePartAd;
import com.renveto.view.MyGridView;
import com.renveto.view.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.StringUtil;

public class WeiActivity extends BaseActivity {
	private String id = "";
	private HomePartAd homePartAd;
	private MyGridView myGridView1;
	private MyGridView myGridView2;
	private HomeGoodsAdapter homeGoodsAdapter;
	private HomeGoodsAdapter homeGoodsAdapter2;
	private ArrayList<Ad> ads = new ArrayList<Ad>();
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	private ArrayList<Goods> goods2 = new ArrayList<Goods>();

	public static void launch(Context mContext, String weiid) {
		Intent intent = new Intent(mContext, WeiActivity.class);
		intent.putExtra("id", weiid);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_wei);
		id = getIntent().getStringExtra("id");
		// A non-empty push value takes priority over the id from launch.
		if (StringUtil.isNotEmpty(getPushValue(0))) {
			id = getPushValue(0);
		}
		initView();
		req();
	}

	private void initView() {
		setTitle("返回", "微页面");
		homePartAd = (HomePartAd) findView(R.id.homePartAd);
		myGridView1 = (MyGridView) findView(R.id.myGridView);
		myGridView2 = (MyGridView) findView(R.id.myGridView2);
		FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
		fab.initFab();
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CartActivity.class);
			}
		});
	}

	/**
	 * Appends to ads, goods and goods2 without clearing them, so a second call would add the same
	 * items again.
	 */
	public void req() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page_id", id);
		HttpClientUtil.page_info(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// Needs both a "0" code and an Info object; otherwise the server message is
				// toasted and the lists stay empty.
				if ("0".equals(code) && resultObject.optJSONObject("Info") != null) {
					Gson gson = new Gson();
					JSONArray array = resultObject.optJSONObject("Info").optJSONArray("Blocks");
					// Blocks: 0 = ads, 1 = first goods list, 2 = second goods list
					JSONArray adJsonArray = array.length() >= 1 ? array.optJSONObject(0).optJSONArray("List") : null;
					// A block is read only if Blocks has that many entries and the block has a
					// List. Example: with two blocks, ads and goods are filled and goods2 stays
					// empty.
					if (array.length() >= 1 && adJsonArray != null) {
						for (int i = 0; i < adJsonArray.length(); i++) {
							ads.add(gson.fromJson(adJsonArray.optJSONObject(i).toString(), Ad.class));
						}
					}
					JSONArray goodsJsonArray = array.length() >= 2 ? array.optJSONObject(1).optJSONArray("List") : null;
					if (array.length() >= 2 && goodsJsonArray != null) {
						for (int i = 0; i < goodsJsonArray.length(); i++) {
							goods.add(gson.fromJson(goodsJsonArray.optJSONObject(i).toString(), Goods.class));
						}
					}
					JSONArray goodsJsonArray2 = array.length() >= 3 ? array.optJSONObject(2).optJSONArray("List") : null;
					if (array.length() >= 3 && goodsJsonArray2 != null) {
						for (int i = 0; i < goodsJsonArray2.length(); i++) {
							goods2.add(gson.fromJson(goodsJsonArray2.optJSONObject(i).toString(), Goods.class));
						}
					}
					update();
				} else {
					showToast(message);
				}
			}
		});
	}

	private void update() {
		// With no ads the banner is set GONE, so the page starts with the first grid.
		if (ads.size() > 0) {
			homePartAd.setVisibility(View.VISIBLE);
			homePartAd.display(ads);
		} else {
			homePartAd.setVisibility(View.GONE);
		}
		// Each adapter is bound once to its list, and an empty list still gets an adapter and
		// shows an empty grid.
		if (homeGoodsAdapter == null) {
			homeGoodsAdapter = new HomeGoodsAdapter(mContext, goods);
			myGridView1.setAdapter(homeGoodsAdapter);
		} else {
			homeGoodsAdapter.notifyDataSetChanged();
		}
		if (homeGoodsAdapter2 == null) {
			homeGoodsAdapter2 = new HomeGoodsAdapter(mContext, goods2);
			myGridView2.setAdapter(homeGoodsAdapter2);
		} else {
			homeGoodsAdapter2.notifyDataSetChanged();
		}
	}
}
