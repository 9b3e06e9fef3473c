/*
 * Fills the ranking grid. Goods are fetched through HttpClientUtil.goods_list with a page size of
 * 21 and a sort parameter, parsed with Gson into the shared goods list, and drawn by TopAdapter,
 * which updateLv creates once and afterwards only notifies. req stores start in startpage before
 * sending, and onOk reads that field, so the latest req call decides whether a response replaces
 * or appends. initView must run before req. The test build instead shows eighteen empty Goods
 * without making a request.
 */
package com.renveto.ui.pro;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

import x.jseven.view.EmptyLayout;

public class TopFragment extends BaseFragment {
	/**
	 * Set at the start of each req and read back when its response arrives.
	 */
	private int startpage = 1;//分页
	private PullToRefreshGridView ptrGv;
	private EmptyLayout emptyLayout;
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	private TopAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pro_top, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		req(1,true);
	}
	
	private void initView(){
		ptrGv = (PullToRefreshGridView) findView(R.id.ptrGv);
		
		// PULL_FROM_START allows only pull-down refresh, which reloads with start 1.
		ptrGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				req(1,false);
			}
			@Override public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				req(++startpage,false);
			}});
		
		
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect)
		.setProgressStr("获取数据中...").setMessageStr("暂无相关数据")
		.showButton(false).hide();
	}
	
	
	private void req(int start,boolean showDialog){
		if(MyApplication.isTestApk){
			// Resets to eighteen empty Goods so the grid fills without a network call.
			goods.clear();goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());
			goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());
			goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());
			goods.add(new Goods());goods.add(new Goods());goods.add(new Goods());
			updateLv();
		}else{
			// Written before the request so that onOk, which reads the field, handles the response
			// by this call's start value.
			this.startpage = start;
			// The full loading view appears only for the first load; during a pull the layout is
			// hidden.
			if(showDialog) emptyLayout.showLoading();else emptyLayout.hide();
			Map<String, String> map = new HashMap<String, String>();
			map.put("page",   "1");
			map.put("pagesize", "21");
			map.put("sort",   "30");
			HttpClientUtil.goods_list(map, new MyHandler(getActivity(),"List") {
				@Override
				public void onOk(JSONObject resultObject, String code,
						String message, JSONArray list) {
					super.onOk(resultObject, code, message, list);
					if("0".equals(code)){
						// The old rows are replaced only once a successful page-1 response
						// arrives.
						if(startpage == 1)goods.clear();
						Gson gson = new Gson();
						for (int i=0;i<list.length();i++)goods.add(gson.fromJson(list.optJSONObject(i).toString(), Goods.class));
						
						updateLv();
						
						// An empty first page shows the empty message; an empty later page only
						// shows a toast.
						if(startpage == 1){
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
					// Ends the pull indicator even in the non-zero branch, which never calls
					// updateLv.
					onRefreshComplete();
				}
			});
		}
	}
	
	private void updateLv(){
		// Creates the adapter over goods the first time; later data changes only notify it.
		if(adapter==null) {
			adapter = new TopAdapter(getActivity(), goods);
			ptrGv.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}
	
	 
	private void onRefreshComplete(){	//延时关闭
		// Closes the pull indicator 500 ms after data arrives, and only if a pull is active.
		if(ptrGv.isRefreshing()){new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				ptrGv.onRefreshComplete();
			}
		}, 500);
		}
	}
}
