/*
 * Shows the user's comments in a ViewPager paired with a TabBar, both sized by the one-entry TITLE
 * array. onCreate inflates the layout and builds the pager and tab bar in initView. It then
 * selects the tab whose index came in the launching Intent. Tab clicks move the pager and page
 * swipes call switchUI on the bar, so each side keeps the other in step.
 */
package com.renveto.ui.my.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.view.TabBar;

public class CommentTabActivity extends BaseActivity {

// @formatter:off
	private String[] TITLE = { "产品" };
// @formatter:on

	private TabBar tabBar;
	private FragmentPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_collect_tab);

		// A missing extra gives 0, and with a single title 0 is the only page the adapter has.
		index = getIntent().getIntExtra("index", 0);

		initView();

		// This must follow initView, which is where tabBar is assigned.
		tabBar.select(index);
	}

	private void initView() {
		setTitle("返回", "我的评论");

		viewPager = (ViewPager) findView(R.id.pager);
		viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// The limit equals the page count, so every page stays alive.
		viewPager.setOffscreenPageLimit(TITLE.length);
		viewPager.setAdapter(viewPagerAdapter);

		tabBar = (TabBar) findView(R.id.tabBar);
		// The bar is hidden but still initialised, so select and switchUI have tabs to work on.
		tabBar.setVisibility(View.GONE);
		tabBar.init(TITLE);
		tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
			public void onClick(int position) {
				viewPager.setCurrentItem(position, true);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				tabBar.switchUI(position);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Every position gets a new CommentGoodsFragment with an empty argument Bundle, and the
		 * position is not passed on.
		 */
		public Fragment getItem(int position) {
			Fragment newFragment = new CommentGoodsFragment();
			Bundle bundle = new Bundle();
			newFragment.setArguments(bundle);
			return newFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
