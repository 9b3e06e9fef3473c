/*
 * Hosts a two-page ViewPager, a feed page and a ranking page, under a ProTabBar and keeps the two
 * in step both ways. A tab tap moves the pager with a smooth scroll. A page swipe calls switchUI,
 * which only restyles the bar and so does not lead back into setCurrentItem. TITLE drives the page
 * count, the tab labels and the offscreen limit.
 */
package com.renveto.ui.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gaj100.app.android.R;
import com.renveto.base.BaseFragment;

import x.jseven.util.ViewUtil;

public class ProTabFragment extends BaseFragment {
	private final String[] TITLE = {"微商圈","达人榜"};
	private ViewPager viewPager;
	private ProTabBar proTabBar;
	private FragmentPagerAdapter viewPagerAdapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pro_tab, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView(){
		viewPager = (ViewPager) findView(R.id.pager);
        viewPagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        // A limit equal to the page count keeps both pages created, so swiping between them does
        // not tear down and rebuild their views.
        viewPager.setOffscreenPageLimit(TITLE.length);
        viewPager.setAdapter(viewPagerAdapter);
        
        proTabBar = (ProTabBar) findView(R.id.proTabBar);
        proTabBar.init(ViewUtil.getScreenWidth(getActivity()),TITLE, new ProTabBar.OnSelectClickListener() {
			@Override public void onClick(int position) {
				viewPager.setCurrentItem(position,true);
			}});
	
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				proTabBar.switchUI(position);
			}
			@Override public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			@Override public void onPageScrollStateChanged(int state) {}});
	}
   
	class MyPagerAdapter extends FragmentPagerAdapter{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Index 1 gives TopFragment; every other index, in practice 0, gives FriendFragment.
			return position == 1? new TopFragment():new FriendFragment();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any index inside TITLE; for example, 3 maps to TITLE[1].
			return TITLE[position % TITLE.length];
		}
		@Override
		public int getCount() {
			return TITLE .length;
		}
	} 
}
