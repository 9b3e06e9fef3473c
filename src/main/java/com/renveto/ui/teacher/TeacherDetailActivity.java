/*
 * Shows one team passed in through launch(), lists its members and lets the user join it. onCreate
 * reads the team, builds a list whose header holds the team's logo, level, name and score, fills
 * that header, then requests the first page of members. The member list is owned here and handed
 * to the adapter by reference, so a refill only needs a notify. Joining asks first, posts the
 * tribe id, and on success saves it in the stored cookies and offers to open MyTeamTabActivity.
 */
package com.renveto.ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Teacher;
import com.renveto.bean.backup.TeamMember;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.teacher.my.MyTeamTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.ViewFinder;

public class TeacherDetailActivity extends BaseActivity {

	private ImageView logoIv, levelIv;// 团队logo，grade
	private TextView levelTv, teamNameTv, amountTv, currentLevelTv;
	private TextView confirmTv;// 确定
	private ListView listview;
	private TeacherDetailAdapter adapter;
	private ArrayList<TeamMember> teamMembers = new ArrayList<TeamMember>();
	private Teacher team;

	/**
	 * Passes the team under the "team" key, which onCreate reads back with getSerializableExtra.
	 */
	public static void launch(Context mContext, Teacher team) {
		Intent intent = new Intent(mContext, TeacherDetailActivity.class);
		intent.putExtra("team", team);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		team = (Teacher) getIntent().getSerializableExtra("team");
		initView();
		initValue();
		req();
	}

	private void initView() {
		setTitle("返回", "导师详情");
		listview = (ListView) findView(R.id.listview);
		// The header is inflated without a parent and its views are found through its own
		// ViewFinder, since they are not part of the activity's content view.
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_teacher_detail_head, null);
		ViewFinder headFinder = new ViewFinder(headerView);
		// Added before any adapter is set, which older ListView versions require; the header
		// scrolls with the list as its first row.
		listview.addHeaderView(headerView);
		logoIv = (ImageView) headFinder.find(R.id.logoIv);
		levelIv = (ImageView) headFinder.find(R.id.levelIv);
		levelTv = (TextView) headFinder.find(R.id.levelTv);
		teamNameTv = (TextView) headFinder.find(R.id.teamNameTv);
		amountTv = (TextView) headFinder.find(R.id.amountTv);
		currentLevelTv = (TextView) headFinder.find(R.id.currentLevelTv);

		confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);
		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showConfirmDialog(mContext, "确定加入\"" + team.getName()
						+ "\"?", new DialogUtil.OnConfirmClickListener() {

					@Override
					public void onOkClick() {
						post();
					}

					@Override
					public void onCancelClick() {
					}
				});
			}
		});
	}

	private void initValue() {
		if (team != null) {
			// These options apply only to the level icon: RGB_565 halves bitmap memory and both
			// caches are kept; the team logo loads with the default options.
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).resetViewBeforeLoading(true).build();
			ImageLoaderUtil.displayImage(team.getLogo(), logoIv);
			ImageLoaderUtil.displayImage(team.getCurrentLevel().getLevelLogo(),
					levelIv, imageOptions);
			teamNameTv.setText(team.getName());
			currentLevelTv.setText(team.getCurrentLevel().getLevelIntro());
			amountTv.setText("魅力值：" + team.getScore());
		}
	}

	private void req() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the first page of 10 members is requested.
		map.put("tribe_id", team.getTribeId());
		map.put("page", "1");
		map.put("pagesize", "10");
		HttpClientUtil.tribe_leagures(map, new MyHandler(mContext, "List") {

			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					// Clearing first makes a repeated reply replace the rows instead of appending;
					// each array entry is mapped to a TeamMember through its JSON text.
					teamMembers.clear();
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						teamMembers.add(gson.fromJson(list.optJSONObject(i)
								.toString(), TeamMember.class));
					}
					updateLv();
				} else {
					showToast(message);
				}

			}
		});
	}

	private void updateLv() {

		// The first reply creates the adapter over teamMembers; later replies reuse it, since it
		// already holds that same list.
		if (adapter == null) {
			adapter = new TeacherDetailAdapter(mContext, teamMembers);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	protected void post() {
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tribe_id", team.getTribeId());
		HttpClientUtil.tribe_join(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {

				super.onOk(resultObject, code, message, list);
				if (("0").equals(code)) {
					// 记下所在团队，发现页的导师入口从此进入我的团队
					Cookies cookies = CookiesSP.getCookies();
					cookies.setTribeId(team.getTribeId());
					CookiesSP.getInstance().save(cookies);
					// OK opens the team's tab screen with the tribe id under "id" and closes this
					// page; cancel leaves the user here.
					DialogUtil.showAlertDialog(mContext, "加入成功",
							new DialogUtil.OnConfirmClickListener() {

								@Override
								public void onOkClick() {
									Intent intent = new Intent(mContext,
											MyTeamTabActivity.class);
									intent.putExtra("id", team.getTribeId());
									startActivity(intent);
									finish();
								}

								@Override
								public void onCancelClick() {

								}
							});
				} else {
					DialogUtil.showAlertDialog(mContext, message);
				}
			}
		});
	}
}
