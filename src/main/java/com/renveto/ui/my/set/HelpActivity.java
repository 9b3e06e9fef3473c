/*
 * Lists the help articles for the category id passed in the "cat_id" extra, and opens each entry
 * as either a nested category or a web page. onCreate reads the id, sets up the list and the empty
 * layout, then req fetches the articles. The response handler replaces the articles list,
 * refreshes the inner adapter, and shows or hides the empty message. A row whose IsCategory is "1"
 * starts another HelpActivity for its CatId, so subcategories stack as separate screens. Any other
 * row opens its Url in WebActivity under its title.
 */
package com.renveto.ui.my.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Article;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.base.MyBaseAdapter;
import x.jseven.base.WebActivity;
import x.jseven.view.EmptyLayout;

public class HelpActivity extends BaseActivity {

	/**
	 * getStringExtra returns null when the extra is absent, and that null is what goes into the
	 * request map.
	 */
	private String cat_id;
	private ListView lv;
	private MyHelpAdapter myHelpAdapter;
	private ArrayList<Article> articles = new ArrayList<Article>();
	private EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help);
		cat_id = getIntent().getStringExtra("cat_id");
		initView();
		req();
	}

	private void initView() {
		setTitle("返回", "帮助中心");
		lv = (ListView) findView(R.id.lv);
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		// Hidden until a response arrives; req then shows the message or keeps the layout hidden.
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关内容")
				.hide();
	}

	private void req() {
		Map<String, String> map = new HashMap<>();
		map.put("cat_id", cat_id);
		HttpClientUtil.article(map, new MyHandler(mContext, "List") {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					Gson gson = new Gson();
					// Clearing first makes each response replace the list rather than add to it.
					articles.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject temp = list.optJSONObject(i);
						articles.add(gson.fromJson(temp.toString(), Article.class));
					}
					updateLv();
					if (list.length() == 0) {
						// Resets the default text because an earlier error response may have
						// replaced the message.
						emptyLayout.setMessageStr("暂无相关内容").showMessage();
					} else {
						emptyLayout.hide();
					}
				} else {
					emptyLayout.setMessageStr(message).showMessage();
				}
			}

		});
	}

	/**
	 * Creates the adapter once over articles and afterwards only notifies it, because the list
	 * object is reused.
	 */
	protected void updateLv() {
		if (myHelpAdapter == null) {
			myHelpAdapter = new MyHelpAdapter(mContext, articles);
			lv.setAdapter(myHelpAdapter);
		} else {
			myHelpAdapter.notifyDataSetChanged();
		}
	}

	class MyHelpAdapter extends MyBaseAdapter<Article> {

		public MyHelpAdapter(Context mContext, List<Article> mData) {
			super(mContext, mData);
		}

		@Override
		public void bindView(final MyBaseAdapter<Article>.XHolder holder, final Article t, final int position,
				View v) {
			TextView nameTv = holder.findView(R.id.nameTv);
			nameTv.setText(t.Title);
			// The listener is attached to the whole row and replaced on each bind, so a recycled
			// row opens its current article.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Compares against the string "1"; a null or any other IsCategory opens the
					// web page instead.
					if ("1".equals(t.IsCategory)) {
						Intent intent = new Intent(HelpActivity.this.mContext, HelpActivity.class);
						intent.putExtra("cat_id", t.CatId);
						HelpActivity.this.mContext.startActivity(intent);
					} else {
						WebActivity.launch(HelpActivity.this.mContext, t.Title, t.Url);
					}
				}
			});
		}

		@Override
		public int setResource() {
			return R.layout.activity_my_help_item;
		}

	}

}
