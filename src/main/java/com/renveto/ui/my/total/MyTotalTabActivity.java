/*
 * Income and expense history on a two-page ViewPager kept in step with a ProTabBar, plus a
 * title-bar button that opens withdrawal confirmation. Tapping a tab scrolls the pager, and any
 * page change, by swipe or by tap, highlights the matching tab. TITLE supplies both the tab labels
 * and the page count.
 */
package com.renveto.ui.my.total;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.pro.ProTabBar;

import x.jseven.util.ViewUtil;

/**
 * 收支明细：收入、支出两个列表
 */
public class MyTotalTabActivity extends BaseActivity {
	private ViewPager viewPager;
	private FragmentPagerAdapter viewPagerAdapter;

	private ProTabBar proTabBar;
	/**
	 * Order matters: index 0 is the income list and index 1 the expense list, matching getItem.
	 */
	private final String[] TITLE = new String[] { "收入明细", "支出明细" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_tab);
		initView();
	}

	private void initView() {
		setTitle("返回", "收支明细");
		// 提现确认页，金额为可提现余额
		titleBar.setTitleRight("提现").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyTotalConfirmActivity.class);
				// The withdrawable balance is read from the stored cookies at the moment of the
				// tap and passed as the string extra "amount".
				intent.putExtra("amount", String.valueOf(CookiesSP.getCookies().getWithdrawall()));
				startActivity(intent);
			}
		});

		viewPager = (ViewPager) findView(R.id.pager);
		viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// A limit equal to the page count keeps the other page's fragment attached, so switching
		// tabs doesn't tear down its view.
		viewPager.setOffscreenPageLimit(TITLE.length);
		viewPager.setAdapter(viewPagerAdapter);

		proTabBar = (ProTabBar) findView(R.id.proTabBar);
		proTabBar.init(ViewUtil.getScreenWidth(mContext), TITLE, new ProTabBar.OnSelectClickListener() {
			@Override
			public void onClick(int position) {
				viewPager.setCurrentItem(position, true);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				proTabBar.switchUI(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 1 gives the income list; with getCount returning 2, only 0
			// and 1 occur.
			return position == 1 ? new MyOutcomeFragment() : new MyIncomeFragment();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE even for an out-of-range position.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
