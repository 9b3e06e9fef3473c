/*
 * Shows a team screen as a ViewPager of fragments under a ProTabBar, and keeps the two in step in
 * both directions: tapping a tab scrolls the pager, and a page settling selects the tab. The team
 * id arrives as the "id" intent extra. It goes to the first page's fragment through its arguments,
 * to the team-info screen from the title-bar button, and to the leave request in exitTeam.
 * onRestart closes this screen when the stored tribe id has become empty, so leaving the team from
 * the info screen also removes this one.
 */
package com.renveto.ui.teacher.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.pro.ProTabBar;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.ViewUtil;

/**
 * 我的导师团队
 * 
 */
public class MyTeamTabActivity extends BaseActivity
{
	private ProTabBar proTabBar;// 顶部bar
	/**
	 * Tab labels. Their count also sets the pager's offscreen limit, while the adapter reports one
	 * page.
	 */
	private final String[] TITLE = new String[] { "金牌导师", "本期活动" };
	private ViewPager viewPager;
	private FragmentPagerAdapter viewPagerAdapter;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_tab);
		// Null if the launching intent lacks the extra; the value is then passed on as is to the
		// fragment, the info screen and the leave request.
		id = getIntent().getStringExtra("id");
		initView();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// 在团队资料页退出了团队
		if (StringUtil.isEmpty(CookiesSP.getCookies().getTribeId()))
		{
			// Runs only in onRestart, that is, when coming back to this stopped activity from
			// another screen.
			finish();
		}
	}

	private void initView()
	{
		setTitle("返回", "我的导师团队");
		titleBar.setTitleRight("团队资料").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyTeamInfoActivity.launch(MyTeamTabActivity.this, id);
			}
		});

		viewPager = (ViewPager) findView(R.id.pager);
		viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// Keeps each created page fragment alive, so switching tabs does not rebuild or refetch
		// it.
		viewPager.setOffscreenPageLimit(TITLE.length);
		viewPager.setAdapter(viewPagerAdapter);

		proTabBar = (ProTabBar) findView(R.id.proTabBar);
		// The screen width is passed so the bar can size its tabs; the position it reports indexes
		// TITLE and is used directly as the pager item.
		proTabBar.init(ViewUtil.getScreenWidth(mContext), TITLE, new ProTabBar.OnSelectClickListener()
		{
			@Override
			public void onClick(int position)
			{
				viewPager.setCurrentItem(position, true);
			}
		});

		// Only page selection is relayed, so the tab highlight changes when a page settles, not
		// while dragging.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				proTabBar.switchUI(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	/**
	 * Fragment factory for the pager. FragmentPagerAdapter calls getItem only the first time a
	 * position is needed and then reuses the fragment kept by the FragmentManager.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			BaseFragment fragment;
			switch (position)
			{
			case 1:
				fragment = new TeamTopFragment();
				break;
			// Position 0, and any position other than 1, builds the team fragment with the id in
			// its arguments; position 1 gets no arguments.
			default:
				MyTeamFragment teamFragment = new MyTeamFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				teamFragment.setArguments(bundle);
				fragment = teamFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 1;// 只显示第一页
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Labels come from ProTabBar, so the pager gives every page an empty title.
			return "";
		}
	}

	// 退出团队
	public void exitTeam()
	{
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		HashMap<String, String> map = new HashMap<String, String>();
		// The server is sent the id this screen was opened with, under the key tribe_id.
		map.put("tribe_id", id);
		HttpClientUtil.tribe_leave(map, new MyHandler(mContext)
		{
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
			{
				super.onOk(resultObject, code, message, list);
				// Code "0" means success, and finishing waits until the user confirms the alert;
				// any other code shows the server's message and leaves the screen open.
				if ("0".equals(code))
				{
					DialogUtil.showAlertDialog(mContext, "退出成功", new DialogUtil.OnConfirmClickListener()
					{
						@Override
						public void onOkClick()
						{
							finish();
						}

						@Override
						public void onCancelClick()
						{
						}
					});
				}
				else
				{
					DialogUtil.showAlertDialog(mContext, message);
				}
			}
		});
	}
}
