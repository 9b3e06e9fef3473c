/*
 * Shows one team's details in a list header above a pageable list of its members. onCreateView
 * reads the team id from the "id" argument, and onActivityCreated builds the views and calls
 * getInfo. getInfo parses the tribe_joined response into team and passes it to initValue, which
 * fills the header and requests the first member page through req. req needs team for its tribe id
 * and falls back to getInfo while team is null. Pulling down reloads page 1, pulling up asks for
 * the page after startpage, and members gather in teamMembers behind MyTeamAdapter.
 */
package com.renveto.ui.teacher.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.MyTeam;
import com.renveto.bean.backup.TeamMember;
import com.renveto.bean.backup.UserLevel;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.view.LevelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.ViewFinder;
import x.jseven.view.EmptyLayout;

public class MyTeamFragment extends BaseFragment {

	/**
	 * Used only for the tribe_joined request; member requests use team.getTribeId() instead.
	 */
	private String id;
	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	/**
	 * Last page shown; a pull-up requests startpage + 1.
	 */
	private int startpage=1;
	private MyTeamAdapter adapter;
	private ArrayList<TeamMember> teamMembers =new ArrayList<TeamMember>(); 
	private ArrayList<UserLevel> levels =new ArrayList<UserLevel>(); 
	
	private ImageView logoIv;
	private ImageView levelIv;
	private TextView levelTv;
	private TextView teamNameTv;
	private LevelLayout levelLayout01;
	private TextView amountTv;
	private TextView currentLevelTv;
	private TextView contactTv;
	/**
	 * Null until the tribe_joined response is parsed; req waits on it.
	 */
	private MyTeam team;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments() must return a Bundle here, or this call throws a NullPointerException.
		id=bundle.getString("id");
		return inflater.inflate(R.layout.activity_myteam_detail, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		getInfo();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		ptrLv=(PullToRefreshListView)findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(1);
		// BOTH enables pulling down to reload page 1 and pulling up to load the next page.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {				
				req(1,false);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				req(startpage+1,false);
			}
		});
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.activity_myteam_detail_head, null);
		ViewFinder headFinder=new ViewFinder(headerView);
		// The header is added in initView, before updateLv first calls setAdapter. On older
		// Android versions, calling addHeaderView after setAdapter throws.
		ptrLv.getRefreshableView().addHeaderView(headerView);
		
		logoIv=(ImageView)headFinder.find(R.id.logoIv);
		levelIv=(ImageView)headFinder.find(R.id.levelIv);
		levelTv=(TextView)headFinder.find(R.id.levelTv);
	    teamNameTv=(TextView)headFinder.find(R.id.teamNameTv);
	    levelLayout01=(LevelLayout)headFinder.find(R.id.levelLayout01);
	    amountTv=(TextView)headFinder.find(R.id.amountTv);
	    
	    currentLevelTv=(TextView)headFinder.find(R.id.currentLevelTv);	   
		emptyLayout=(EmptyLayout)findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...")
				.setMessageStr("暂无相关数据")
				.showButton(false).hide();
	}
	/**
	 * Does nothing until team is set. getCurrentLevel() and getNextLevel() must then both be
	 * non-null, since both are dereferenced.
	 */
	protected void initValue() {
		if(team!=null){
			req(1,true);
			
			// These options are used only for the level icon: RGB_565 bitmaps, memory and disc
			// caching, and clearing the view before each load.
			DisplayImageOptions imageOptions=new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
						.build();
			ImageLoaderUtil.displayImage(team.getLogo(), logoIv);
			ImageLoaderUtil.displayImage(team.getCurrentLevel().getLevelLogo(), levelIv,imageOptions);
			teamNameTv.setText(team.getName());			
			// The bar and amountTv use the same pair of values: a score of 350 against a
			// next-level minimum of 500 shows "350/500".
			levelLayout01.setProgress(team.getScore(), team.getNextLevel().getScoreMin());
			amountTv.setText(team.getScore()+"/"+team.getNextLevel().getScoreMin());			
			currentLevelTv.setText(team.getCurrentLevelStr());
		}
	}
	/**
	 * 获取详情
	 */
	private void getInfo(){
		DialogUtil.showProgressDialog(mActivity, "加载中...");
		Map<String ,String>map=new HashMap<String, String>();
		map.put("tribe_id", id);
		HttpClientUtil.tribe_joined(map, new MyHandler(getActivity()){
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);			
				// Success needs both code "0" and an "Info" object. Otherwise the server message
				// appears as a toast and team keeps its previous value.
				if("0".equals(code)&&resultObject.optJSONObject("Info")!=null){
					Gson gson =new Gson();
					team=gson.fromJson(resultObject.optJSONObject("Info").toString(), MyTeam.class);					
					initValue();
				}else{
					showToast(message);
				}
			}			
		});
	}
	/**
	 * 获取等级列表
	 */
	private void getLevels(){
		Map<String,String>map=new HashMap<String, String>();
		HttpClientUtil.tribe_levels(map	, new MyHandler(getActivity()){
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				Gson gson =new Gson();
				if ("0".equals(code)) {
					levels.clear();
					for(int i=0;i<list.length();i++){
						JSONObject object =list.optJSONObject(i);
						UserLevel item=gson.fromJson(object.toString(), UserLevel.class);
						levels.add(item);						
					}
					updateLv();
				}else {
					DialogUtil.showAlertDialog(MyTeamFragment.this.getActivity(), message);
				}				
			}
		});
	}
	/**
	 * 网络请求
	 * @param start
	 * @param showDialog
	 */
	private void req(final int start,boolean showDialog){
		if (team==null) {//团队信息还没取到：先取信息，取到后再加载成员
			// No member request follows on this path, so the refresh indicator is closed here.
			onRefreshComplete();
			getInfo();
			return;
		}
		if (showDialog) {
			emptyLayout.showLoading();
		}else {
			emptyLayout.hide();
		}
		Map<String, String>map=new HashMap<String, String>();		
		map.put("tribe_id", team.getTribeId());
		map.put("page", start+"");
		map.put("pagesize", "20");
		HttpClientUtil.tribe_leagures(map, new MyHandler(getActivity()){
			@Override
			public void onOk(JSONObject resultObject, String state,
					String message, JSONArray list) {
				super.onOk(resultObject, state, message, list);
				if("0".equals(state)){
					if (start==1||list.length()>0) {//startpage记最后显示的页，空的后续页不计
						// With startpage 2, an empty page 3 leaves startpage at 2, so the next
						// pull-up asks for page 3 again.
						startpage=start;
					}
					if (start==1) {
						// A page-1 response replaces the members; later pages are appended below
						// them.
						teamMembers.clear();
					}					
					Gson gson =new Gson();
					for(int i=0;i<list.length();i++){
						JSONObject object =list.optJSONObject(i);
						teamMembers.add(gson.fromJson(object.toString(), TeamMember.class));
					}
					updateLv();					
					if(start==1){
						if (list.length()==0) {
							// Only an empty first page shows the empty message; an empty later
							// page only raises a toast.
							emptyLayout.showMessage();
						}else {
							emptyLayout.hide();
						}					
					}else{
						if (list.length()==0) {
							showToast("暂无更多数据");
						}
					}
				}else{
					 // Any state other than "0" writes the server message into the EmptyLayout.
					 // Later empty first pages then show that text instead of the default.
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
		if (adapter==null) {
			adapter=new MyTeamAdapter(getActivity(), teamMembers);
			ptrLv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	/** 延迟结束刷新状态 **/
	private void onRefreshComplete() {
		// Only an active pull refresh is completed, 500 ms later, through a Handler on the calling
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
