/*
 * Shows one team's profile and lets the user leave the team. launch starts the screen with the
 * team id as the "id" extra. onCreate builds the views, calls initValue (which does nothing while
 * team is null) and then getInfo, whose tribe_joined response sets team and calls initValue again.
 * The exit button asks for confirmation first. exitTeam then posts tribe_leave and, on success,
 * clears the stored tribe id and closes the screen once the alert is confirmed.
 */
package com.renveto.ui.teacher.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.MyTeam;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.view.LevelLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;

/**
 *@Description: 团队资料
 */
public class MyTeamInfoActivity extends BaseActivity {
	/**
	 * Sent as tribe_id both to load the profile and to leave the team.
	 */
	private String teamId;
	private ImageView logoIv;
	private ImageView levelIv;
	private TextView levelTv;
	private TextView teamNameTv;
	private LevelLayout levelLayout01;
	private TextView amountTv;
	private TextView currentLevelTv;
	private TextView nextLevelTv;
	private TextView teacherNameTv;   //团队导师
	private TextView weixinTv;
	private TextView numTv;
	private TextView briefTv;	
	/**
	 * Null until getInfo's response is parsed; initValue fills the views only after that.
	 */
	private MyTeam team;
	private TextView exitTv;

	public static void launch(Context mContext,String id){
		Intent intent =new Intent(mContext, MyTeamInfoActivity.class);
		intent.putExtra("id", id);
		mContext.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_myteam_info);
		teamId=getIntent().getStringExtra("id");
		initView();
		// team is still null at this point, so nothing is filled until getInfo's response arrives.
		initValue();
		getInfo();
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		setTitle("返回", "团队资料");
		logoIv=(ImageView)findView(R.id.logoIv);
		levelIv=(ImageView)findView(R.id.levelIv);
		levelTv=(TextView)findView(R.id.levelTv);
		teacherNameTv=(TextView)findView(R.id.teacherNameTv);
		
		teamNameTv=(TextView)findView(R.id.teamNameTv);
		amountTv=(TextView)findView(R.id.amountTv);
		levelLayout01=(LevelLayout)findView(R.id.levelLayout01);
		currentLevelTv=(TextView)findView(R.id.currentLevelTv);
		nextLevelTv=(TextView)findView(R.id.nextLevelTv);
		
		weixinTv=(TextView)findView(R.id.weixinTv);
		numTv=(TextView)findView(R.id.numTv);
		briefTv=(TextView)findView(R.id.briefTv);
		exitTv=(TextView)findView(R.id.exitTv);
		exitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only confirming calls exitTeam; cancelling leaves everything as it is.
				DialogUtil.showConfirmDialog(mContext, "只能免费退出一次导师团队，确定要退出？", new DialogUtil.OnConfirmClickListener() {
					@Override
					public void onOkClick() {
						exitTeam();
					}
					@Override
					public void onCancelClick() {

					}
				});
			}
		});
	}
	/**
	 * 获取团队信息
	 */
	private void getInfo(){
		DialogUtil.showProgressDialog(this, "加载中...");
		Map<String ,String>map=new HashMap<String, String>();
		map.put("tribe_id", teamId);
		HttpClientUtil.tribe_joined(map, new MyHandler(this){
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);			
				// Success needs both code "0" and an "Info" object. Otherwise the server message
				// appears as a toast and the fields keep their previous values.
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
	 * 初始化值
	 */
	private void initValue(){
		if(team!=null){
			// These options are used only for the level icon: RGB_565 bitmaps, memory and disc
			// caching, and clearing the view before each load.
			DisplayImageOptions imageOptions=new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
					.build();
			ImageLoaderUtil.displayImage(team.getLogo(), logoIv);
			// getCurrentLevel() and getNextLevel() must both be non-null here, since both are
			// dereferenced.
			ImageLoaderUtil.displayImage(team.getCurrentLevel().getLevelLogo(), levelIv,imageOptions);
			teamNameTv.setText(team.getName());
			levelTv.setText("等级："+team.getCurrentLevel().getLevel());
			// A score of 350 with a next-level minimum of 500 shows "350/500"; the bar below is
			// given the same pair.
			amountTv.setText(team.getScore()+"/"+team.getNextLevel().getScoreMin());
			
			levelLayout01.setProgress(team.getScore(), team.getNextLevel().getScoreMin());
			currentLevelTv.setText(team.getCurrentLevelStr());
			nextLevelTv.setText(team.getNextLevelStr());
			teacherNameTv.setText("团队导师：" + team.getLeaderName());
			weixinTv.setText("导师微信：" + team.getContact());
			numTv.setText("团队人数：" + team.getLeagureNumber());
			briefTv.setText("团队简介：" + team.getBrief());
		}
	}
	/**
	 * 退出团队
	 */
	public void exitTeam(){
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("tribe_id", teamId);
		HttpClientUtil.tribe_leave(map, new MyHandler(mContext){
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if("0".equals(code)){
					// 已不在团队：发现页的导师入口回到导师列表，我的团队页返回时关闭
					Cookies cookies = CookiesSP.getCookies();
					// The tribe id becomes an empty string and the cookies are saved back through
					// CookiesSP before the success alert is shown.
					cookies.setTribeId("");
					CookiesSP.getInstance().save(cookies);
					DialogUtil.showAlertDialog(MyTeamInfoActivity.this.mContext, "退出成功", new DialogUtil.OnConfirmClickListener() {						
						@Override
						public void onOkClick() {
							// The screen closes only when the alert's OK is pressed. On failure,
							// the alert shows the server message and the screen stays open.
							finish();
						}						
						@Override
						public void onCancelClick() {
						}
					});
				}else{
					DialogUtil.showAlertDialog(MyTeamInfoActivity.this.mContext, message);
				}
			}
		});
	}
}
