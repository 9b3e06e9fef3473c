/*
 * Hosts five tab fragments in a ViewPager driven by a bottom bar, and keeps the pager, the bar,
 * the title bars and the static currentIndex in step. Bar taps go through toIndex and pager swipes
 * go through onPageSelected. Both end in select, which updates the bar and titles and calls
 * onClickResume on tabs seen before. Tapping the tab that is already current calls onClickResume
 * directly. On resume, a stored push target is consumed once the user is logged in.
 */
package com.renveto.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.find.FindFragment;
import com.renveto.ui.home.Contacts.ContactListFragment;
import com.renveto.ui.home.HomeFragment;
import com.renveto.ui.home.channel.ChannelFragment;
import com.renveto.ui.my.MyFragment;

import org.json.JSONObject;

import x.jseven.base.XBaseFragment;
import x.jseven.util.StringUtil;
import x.jseven.view.BottomBar;

/**
 * 主页：底栏五个页签 0 首页，1 工作台（频道），2 发现，3 我的，4 通讯录；购物车由 CartActivity 打开
 */
public class MainActivity extends BaseActivity {

	/** 当前页签 */
	public static int currentIndex = 0;
	/** 发现页（discovery）最近一次的返回，FindFragment 先显示它 */
	public JSONObject findResultObject;

	/**
	 * The index order here must match nors, hovers, titleBarIds and both string arrays, because
	 * select and the bottom bar look all of them up by the same position.
	 */
	private final XBaseFragment[] fragments = new XBaseFragment[]{
			new HomeFragment(), new ChannelFragment(), new FindFragment(), new MyFragment(), new ContactListFragment()};
	// 页签在本页查找的标题栏，0 为页签自带标题栏或用本页 titleBar 显示 title_label
	private final int[] titleBarIds = new int[]{0, 0, R.id.findTitleBar, R.id.myTitleBar, 0};
	private final int[] nors = new int[]{R.drawable.main_tab_0_nor, R.drawable.main_tab_1_nor, R.drawable.main_tab_2_nor,
			R.drawable.main_tab_3_nor, R.drawable.main_tab_4_nor};
	private final int[] hovers = new int[]{R.drawable.main_tab_0_hover, R.drawable.main_tab_1_hover, R.drawable.main_tab_2_hover,
			R.drawable.main_tab_3_hover, R.drawable.main_tab_4_hover};
	// 已显示过的页签，再次选中时调用 onClickResume
	private final boolean[] shown = new boolean[fragments.length];

	private ViewPager mainPager;
	private BottomBar bottomBar;
	private TextView unReadTv;
	private String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(x.jseven.R.layout.activity_main);
		titles = getResources().getStringArray(x.jseven.R.array.title_label);
		unReadTv = findView(R.id.unReadTv);

		bottomBar = findView(R.id.bottomBar);
		bottomBar.init(fragments.length, nors, hovers, getResources().getStringArray(x.jseven.R.array.bottombar_label));
		bottomBar.setOnSelectClickListener(new BottomBar.OnSelectClickListener() {
			@Override
			public void onClick(int i) {
				if (i == currentIndex) {
					fragments[i].onClickResume();
				} else {
					toIndex(i);
				}
			}
		});

		mainPager = findView(R.id.mainPager);
		// With length - 1 (4) as the limit, the pager is asked to retain every page besides the
		// current one, so no tab page is dropped for being distant.
		mainPager.setOffscreenPageLimit(fragments.length - 1);
		mainPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		mainPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Selecting tab 0 here marks it as shown, so its first onClickResume comes only when it is
		// selected again.
		select(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 点击推送通知打开（或回到）应用：登录后跳到推送的页面，未登录时留到登录后
		String pushType = CommonSP.getInstance().getJPushType();
		if (CookiesSP.isLogin() && StringUtil.isNotEmpty(pushType)) {
			String pushValue = CommonSP.getInstance().getJPushValue();
			// Both values are cleared before navigating, so a later onResume does not open the
			// same push page again.
			CommonSP.getInstance().setJPushType("");
			CommonSP.getInstance().setJPushValue("");
			toPushActivity(pushType, pushValue);
		}
	}

	/** 切换页签 */
	public void toIndex(int index) {
		// 先记下：第一次选中时页签在加入时的 onResume 里就要看到它
		currentIndex = index;
		// Calling setCurrentItem with the page already showing fires no onPageSelected, so select
		// has to be called directly in that case.
		if (index == mainPager.getCurrentItem()) {
			select(index);
		} else {
			mainPager.setCurrentItem(index, false);
		}
	}

	private void select(int index) {
		currentIndex = index;
		bottomBar.switchStatus(index);
		initTitleBar();
		titleBar.setVisibility(StringUtil.isEmpty(titles[index]) ? View.GONE : View.VISIBLE);
		setTitle(titles[index]);
		for (int i = 0; i < titleBarIds.length; i++) {
			if (titleBarIds[i] != 0) {
				findViewById(titleBarIds[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
			}
		}
		// A tab selected for the first time gets onClickResume only if its fragment is already
		// resumed, and every later selection calls it. Example: a first swipe to tab 2 while its
		// fragment is not resumed skips the call, and the next visit makes it.
		if (shown[index] || fragments[index].isResumed()) {
			fragments[index].onClickResume();
		}
		shown[index] = true;
	}

	/** 发现页签上的未读数 */
	public void setUnReadView(int redDot) {
		if (redDot > 0) {
			// Counts above 99 are capped, so 150 shows as 99+, while zero or a negative value
			// hides the badge.
			unReadTv.setText(redDot > 99 ? "99+" : String.valueOf(redDot));
			unReadTv.setVisibility(View.VISIBLE);
		} else {
			unReadTv.setVisibility(View.GONE);
		}
	}
}
