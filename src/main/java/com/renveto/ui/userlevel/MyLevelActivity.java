/*
 * Shows the user's agent level and points, and walks them through upgrading. Stored cookies supply
 * the level name, icon, points and type shown at start. getAgentItems fetches the next level's
 * requirement and refreshes the stored points and the progress bar. updateLevel needs that level:
 * while it is null, it fetches first and is re-entered from the reply. It then either offers to
 * spend points through post or offers a recharge for the shortfall, and a successful post
 * refetches to refresh the points.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.UserLevel;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.LevelLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

/**
 * 我的代理等级
 */
@Deprecated
public class MyLevelActivity extends BaseActivity
{
	private ImageView levelIv;
	private TextView myLevelTv;
	private TextView pointTv;
	public LevelLayout levelLayout;
	/**
	 * Next level, parsed from the first list entry; it stays null until a fetch returns a
	 * non-empty list.
	 */
	public UserLevel level;
	/**
	 * Points still missing, needPoint minus myPoint; zero or less means the upgrade can be bought.
	 */
	public float need;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level_new);
		initView();

		getAgentItems(false);
		myDistribution(false);

		// Falls back to a placeholder label when no type name is stored.
		String text = StringUtil.isNotEmpty(CookiesSP.getCookies().getUserTypeName()) ? CookiesSP
				.getCookies().getUserTypeName() : "暂无等级";
		myLevelTv.setText("我的等级：" + text);
		levelIv.setImageResource(CookiesSP.getCookies().getUserTypeResId());
		pointTv.setText("当前积分：" + CookiesSP.getCookies().getPayPoints());
	}

	private void initView()
	{
		setTitle("返回", "我的代理等级");

		levelIv = (ImageView) findView(R.id.levelIv);
		myLevelTv = (TextView) findView(R.id.myLevelTv);
		pointTv = (TextView) findView(R.id.pointTv);
		levelLayout = (LevelLayout) findView(R.id.levelLayout);
		levelLayout.setProgressDrawable(R.drawable.my_progress_level_02);
		// Integer.valueOf throws NumberFormatException if the stored type is empty or not numeric.
		int userType = Integer.valueOf(CookiesSP.getCookies().getUserType());
		// Picks the current and next level icons: 100 and 150 share one pair, 50 has another, and
		// any other type gets the lowest pair.
		switch (userType)
		{
		case 100:
			levelLayout.setLevelResId(R.drawable.icon_my_level_2, R.drawable.icon_my_level_3);
			break;
		case 150:
			levelLayout.setLevelResId(R.drawable.icon_my_level_2, R.drawable.icon_my_level_3);
			break;
		case 50:
			levelLayout.setLevelResId(R.drawable.icon_my_level_1, R.drawable.icon_my_level_2);
			break;
		default:
			levelLayout.setLevelResId(R.drawable.icon_my_level_0, R.drawable.icon_my_level_1);
			break;
		}
		// Starts empty; getAgentItems sets the real progress once the requirement arrives.
		levelLayout.setProgress(0);// 设置进度条百分比

		findView(R.id.editTv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				updateLevel();
			}
		});

		setOnClickListener(R.id.myLevelLL, R.id.myPointLL, R.id.pointLL, R.id.shareLL, R.id.pointLogLL);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// Both rows open the same help screen.
		case R.id.myLevelLL:// 等级说明
		case R.id.myPointLL:// 获取积分
			startActivity(PointHelpActivity.class);
			break;
		case R.id.pointLL:// 我的积分
			PointTabActivity.launch(this, false);
			break;
		case R.id.pointLogLL:// 积分明细
			startActivity(PointLogActivity.class);
			break;
		case R.id.shareLL:// 我的返利
			myDistribution(true);
			break;
		}
	}

	/**
	 * 获取代理商列表
	 */
	public void getAgentItems(final boolean isShow)
	{
		if (isShow)
		{
			DialogUtil.showProgressDialog(mContext, "加载中...");// 显示加载
		}
		HashMap<String, String> map = new HashMap<String, String>();
		HttpClientUtil.agent_items(map, new MyHandler(mContext)
		{
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
			{
				super.onOk(resultObject, code, message, list);
				Gson gson = new Gson();
				if ("0".equals(code))
				{
					// A reply without "Points" keeps the stored balance.
					if (!resultObject.isNull("Points"))
					{
						Cookies cookies = CookiesSP.getCookies();
						cookies.setPayPoints(resultObject.optString("Points"));
						// Saved before the label reads it back, so the text, the progress bar and
						// any later updateLevel all use the new balance.
						CookiesSP.getInstance().save(cookies);
						pointTv.setText("当前积分：" + CookiesSP.getCookies().getPayPoints());
					}

					if (list != null && list.length() > 0)
					{
						// Only the first entry is used, and level keeps its old value when the
						// list is empty.
						level = gson.fromJson(list.optJSONObject(0).toString(), UserLevel.class);
						levelLayout.setProgress(CookiesSP.getCookies().getPayPoints(), level.getPointsNeed());
					}
					// isShow is true only when updateLevel triggered this fetch. Once level is
					// set, the upgrade flow continues; an empty list ends it here.
					if (isShow && level != null)
					{
						updateLevel();
					}
				}
			}
		});
	}

	/**
	 * 升级等级、积分提醒
	 */
	public void updateLevel()
	{
		if (level == null)
		{
			getAgentItems(true);
			return;
		}
		// 还差的积分，大于0时需先充值
		float myPoint = TextUtil.formatMoney2Float(CookiesSP.getCookies().getPayPoints());
		float needPoint = TextUtil.formatMoney2Float(level.getPointsNeed());
		need = needPoint - myPoint;
		if (need <= 0)
		{
			DialogUtil.showConfirmDialog(mContext,
					"立即消费" + level.getPointsNeed() + "积分，兑换" + level.getRankTypeNewName() + "?",
					new DialogUtil.OnConfirmClickListener()
					{
						@Override
						public void onOkClick()
						{
							// Sends the fetched level's category and new rank type.
							post(level.getCatId(), level.getRankTypeNew());
						}

						@Override
						public void onCancelClick()
						{
						}
					});
		}
		else
		{
			DialogUtil.showDialog(mContext, "提示", "还需" + need + "积分，立即充值获取积分？", "取消", "立即充值",
					new DialogUtil.OnConfirmClickListener()
					{
						@Override
						public void onOkClick()
						{
							// Rounded up, so a shortfall of 180.5 asks for a 181 recharge.
							RechargeActivity.launch(mContext, (int) Math.ceil(need));
						}

						@Override
						public void onCancelClick()
						{
						}
					});
		}
	}

	/**
	 * 升级等级（积分兑换）
	 * @param cat_id
	 * @param rank_type_new
	 */
	public void post(String cat_id, String rank_type_new)
	{
		DialogUtil.showProgressDialog(mContext, "兑换中...");// 显示加载
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cat_id", cat_id);
		map.put("rank_type_new", rank_type_new);
		HttpClientUtil.agent_join(map, new MyHandler(mContext)
		{
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
			{
				super.onOk(resultObject, code, message, list);
				// The server message is shown whether or not the exchange succeeded.
				DialogUtil.showAlertDialog(mContext, message);
				if ("0".equals(code))
				{
					// Refetches with isShow false, so the upgrade dialog does not reopen.
					getAgentItems(false);// 更新积分
				}
			}
		});
	}
}
