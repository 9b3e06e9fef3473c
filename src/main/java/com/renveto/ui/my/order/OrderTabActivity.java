/*
 * Holds two OrderFragment pages, one for the user's own orders and one for friends' orders, in a
 * ViewPager kept in step with a ProTabBar. A tab click moves the pager, and a page change updates
 * the tab bar. The "isfriend" launch extra picks the first page and goes on to the friends' page
 * only.
 */
package com.renveto.ui.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.pro.ProTabBar;

import x.jseven.util.ViewUtil;

public class OrderTabActivity extends BaseActivity {
	private TextView leftTv;
	private ViewPager viewPager;
	private FragmentPagerAdapter viewPagerAdapter;

	private ProTabBar proTabBar;
	private final String[] TITLE = new String[] { "我的订单", "朋友的订单" };
	private boolean isfriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_tab);
		// The flag is read before initView, so the pager adapter's getItem sees it when it builds
		// pages.
		isfriend = getIntent().getBooleanExtra("isfriend", false);
		initView();
		// A friend launch opens the second page, whose fragment also receives the flag.
		proTabBar.select(isfriend ? 1 : 0);
	}

	private void initView() {
		leftTv = (TextView) findView(R.id.titleLeftTv);
		leftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (ViewPager) findView(R.id.pager);
		viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// The limit equals the page count, so both fragments stay alive while the user switches
		// pages.
		viewPager.setOffscreenPageLimit(TITLE.length);
		viewPager.setAdapter(viewPagerAdapter);

		proTabBar = (ProTabBar) findView(R.id.proTabBar);
		proTabBar.init(ViewUtil.getScreenWidth(mContext), TITLE,
				new ProTabBar.OnSelectClickListener() {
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

			OrderFragment orderFragment = new OrderFragment();
			Bundle bundle = new Bundle();
			// The page position becomes the fragment's orderType: 0 for the user's own orders, 1
			// for friends' orders.
			bundle.putInt("type", position);
			// Only the friends' page receives the flag, and that page then opens on status tab 3.
			bundle.putBoolean("isfriend", isfriend && position == 1);
			orderFragment.setArguments(bundle);
			return orderFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount is TITLE.length, so the position is always in range and the modulo leaves
			// it unchanged.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
