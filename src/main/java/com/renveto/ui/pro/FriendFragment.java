/*
 * Shows a paged feed in a pull-to-refresh list. Goods are fetched three per page through
 * HttpClientUtil.goods_list, parsed with Gson into the shared goods list, and drawn by
 * FriendAdapter, which updateLv creates once and afterwards only notifies. Pull-down reloads page
 * 1 and replaces the list; pull-up asks for startpage + 1 and appends. initView must run before
 * req, because req touches emptyLayout and the list view. The empty layout shows loading on the
 * first request, an empty message when page 1 has no goods, and the server's message when the code
 * is non-zero.
 */
package com.renveto.ui.pro;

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
import com.renveto.MyApplication;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.Goods;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

public class FriendFragment extends BaseFragment {
	/**
	 * Last page that was loaded, starting at 1; only the onOk handler in req moves it.
	 */
	private int startpage = 1;//分页
	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	/**
	 * Shared with the adapter by reference, so it is changed in place and never replaced.
	 */
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	private FriendAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pro_friend, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		req(1,true);
	}
	
	private void initView(){
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(getActivity(), 10));
		
		// BOTH enables pull-down refresh and pull-up loading of further pages.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1,false);
			}
			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with goods.
				req(startpage + 1,false);
			}});
		
		
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect)
		.setProgressStr("获取数据中...").setMessageStr("暂无相关数据")
		.showButton(false).hide();
	}
	
	
	private void req(final int start,boolean showDialog){
		// In the test build no request is made; the list is reset to three empty Goods and shown
		// at once.
		if(MyApplication.isTestApk){
			goods.clear();goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());
			updateLv();
		}else{
			// The full loading view is used only for the first load; during pull gestures the
			// layout is hidden instead.
			if(showDialog) emptyLayout.showLoading();else emptyLayout.hide();
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", start+"");
			map.put("pagesize", "3");
			HttpClientUtil.goods_list(map,new MyHandler(getActivity()){
				@Override
				public void onOk(JSONObject resultObject, String code,
						String message, JSONArray list) {
					super.onOk(resultObject, code, message, list);
					if("0".equals(code)){
						// A failed or empty later page leaves startpage on the last page shown.
						if(start == 1 || list.length() > 0)startpage = start;
						// Clearing only after a successful page-1 response keeps the old rows
						// visible while a refresh is pending or when it fails.
						if(start == 1)goods.clear();
						Gson gson = new Gson();
						for (int i=0;i<list.length();i++)goods.add(gson.fromJson(list.optJSONObject(i).toString(), Goods.class));
						
						updateLv();
						
						// An empty first page shows the empty message; an empty later page only
						// shows a toast and leaves the rows in place.
						if(start == 1){
							if(list.length()==0)emptyLayout.showMessage();else emptyLayout.hide();
						}else{
							if(list.length()==0)showToast("暂无更多数据");
						}
					}else{
						emptyLayout.setMessageStr(message).showMessage();
					}
				}
				@Override 
				public void onFinish() {
					super.onFinish();
					// Ends the pull indicator here as well, since the non-zero code branch of onOk
					// never calls updateLv.
					onRefreshComplete();
				}
			});
		}
	}
	
	private void updateLv(){
		// The adapter is built on the first data and bound to the list; later calls only notify
		// it, because it already holds goods by reference.
		if(adapter==null) {
			adapter = new FriendAdapter(getActivity(), goods);
			ptrLv.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}
	
	 
	private void onRefreshComplete(){	//延时关闭
		// Acts only while a pull gesture is active, and closes the indicator 500 ms later rather
		// than at once.
		if(ptrLv.isRefreshing()){new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				ptrLv.onRefreshComplete();
			}
		}, 500);
		}
	}
}
