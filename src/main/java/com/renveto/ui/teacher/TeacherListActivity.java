/*
 * Shows a searchable teacher list loaded from the tribe_list endpoint in a single request.
 * onCreate builds the views and requests page 1. The search button and the keyboard search action
 * store the typed keyword in key and request page 1 again. The response handler refills teachers,
 * binds it through TeacherListAdapter in updateLv, and switches the EmptyLayout between loading,
 * the empty message and hidden. The right-title button to AddActivity appears only when the
 * launching intent's boolean extra "can" is true.
 */
package com.renveto.ui.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Teacher;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

/**
 * @Description: 金牌导师列表
 */
public class TeacherListActivity extends BaseActivity {
	/**
	 * Page of the request in flight; every req call in this class passes 1, so the handler always
	 * clears and reloads the list.
	 */
	private int startpage=1;
	/**
	 * Keyword sent with each request; null until the first search, then kept until the next search
	 * replaces it.
	 */
	private String key;
	private TextView searchTv;
	private EditText searchEt;
	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	private ArrayList<Teacher> teachers =new ArrayList<>();
	private TeacherListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);		
		initView();
		req(1,true);
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		setTitle("返回", "金牌导师");
		if (getIntent().getBooleanExtra("can", false)) {
			titleBar.setTitleRight("成为导师").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(AddActivity.class);
				}
			});
		}
		searchTv =(TextView)findView(R.id.searchTv);
		searchEt =(EditText)findView(R.id.searchEt);
		searchTv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				key=searchEt.getText().toString().trim();
				hideSoftInput();
				req(1,true);
			}
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH ){
					key=searchEt.getText().toString();
					hideSoftInput();
					req(1,true);					
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		ptrLv=(PullToRefreshListView)findView(R.id.ptrLv);
		// Pull gestures are disabled, so the list is loaded only through req, never by pulling.
		ptrLv.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyLayout=(EmptyLayout)findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...")
				.setMessageStr("暂无数据")
				.showButton(false).hide();
	}
	/**
	 * 网络请求
	 * @param start
	 * @param showDialog
	 */
	private void req(int start,boolean showDialog){
		startpage=start;
		if (showDialog) {
			emptyLayout.showLoading();
		}else {
			emptyLayout.hide();
		}
		Map<String, String>map=new HashMap<String, String>();
		map.put("page", startpage+"");
		// With a page size of 10000, one page-1 request returns up to 10000 matching teachers.
		map.put("pagesize", "10000");
		map.put("keyword", key);
		HttpClientUtil.tribe_list(map, new MyHandler(mContext,"List"){
			@Override
			public void onOk(JSONObject resultObject, String state,
					String message, JSONArray list) {
				super.onOk(resultObject, state, message, list);
				// Only state "0" is success. Any other state writes the server message into the
				// EmptyLayout and shows it, and that text also replaces the default for later
				// empty results.
				if("0".equals(state)){
					if (startpage==1) {
						teachers.clear();
					}					
					Gson gson =new Gson();
					for(int i=0;i<list.length();i++){
						JSONObject object =list.optJSONObject(i);
						teachers.add(gson.fromJson(object.toString(), Teacher.class));
					}
					updateLv();
					if(startpage==1){
						if(list.length()==0){
							emptyLayout.showMessage();
						}else {
							emptyLayout.hide();
						}				
					}else{
						showToast("没有更多数据");
					}
				}else{
					 emptyLayout.setMessageStr(message).showMessage();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				onRefreshComplete();
			}
		});
	}
	
	/**更新ListView*/
	private void updateLv(){
		// The adapter is built on the first successful response and then reused; later responses
		// only notify it that teachers changed.
		if (adapter==null) {
			adapter=new TeacherListAdapter(mContext, teachers);
			ptrLv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	/** 延迟结束刷新状态 **/
	private void onRefreshComplete() {
		// Only an active refresh is completed, 500 ms later, through a Handler on the calling
		// thread's looper.
		if (ptrLv.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrLv.onRefreshComplete();
				}
			}, 500);
		}
	}
}
