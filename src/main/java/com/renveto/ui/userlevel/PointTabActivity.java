/*
 * Hosts the points history as two swipeable tabs, each a PointListFragment created with its tab
 * index as the "type" argument. launch passes an isfriend flag that only chooses which tab is
 * selected at start. The ProTabBar and ViewPager keep each other in step: a tab tap moves the
 * pager and a page change updates the tab bar.
 */
package com.renveto.ui.userlevel;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 积分记录
 */
public class PointTabActivity extends BaseActivity {

    /**
     * Tab titles; their count sets the number of pages and the offscreen limit.
     */
    private final String[] TITLE = {
            "订单/奖励积分",
            "买家秀积分"};

    public static void launch(Activity activity, boolean isfriend) {
        Intent intent = new Intent(activity, PointTabActivity.class);
        intent.putExtra("isfriend", isfriend);
        activity.startActivity(intent);
    }

    private ViewPager viewPager;

    private FragmentPagerAdapter viewPagerAdapter;

    private ProTabBar proTabBar;

    private TextView leftTv;

    private boolean isfriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point_tab);
        isfriend = getIntent().getBooleanExtra("isfriend", false);
        initView();
        // Must follow initView, which initializes the tab bar; true starts on tab 1 and false on
        // tab 0.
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
        // With a limit equal to the tab count both fragments stay alive, so each tab keeps its
        // loaded list while the other is shown.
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
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // Swiping updates only the tab bar's look; tapping a tab goes through the select
                // listener above to move the pager.
                proTabBar.switchUI(index);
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

                PointListFragment fragment = new PointListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                fragment.setArguments(bundle);
                return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the title array.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

    }
}
