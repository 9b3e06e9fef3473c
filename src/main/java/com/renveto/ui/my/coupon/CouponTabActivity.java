/*
 * Shows the user's coupons on three swipeable pages kept in step with a TabBar, and opens a
 * points-exchange screen from the title bar. launch passes the first tab's index as the "type"
 * extra. onCreate reads it, builds the views in initView and then selects that tab. Each page is a
 * CouponFragment whose "type" argument is its own position, so the TITLE order, the launch index
 * and the fragment argument all use one numbering. Tab clicks move the pager and swipes repaint
 * the tab bar, so either control can drive the selection.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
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
import com.renveto.ui.my.point.Point2CouponActivity;
import com.renveto.view.TabBar;

public class CouponTabActivity extends BaseActivity {

    /**
     * The array order fixes each index: positions 0, 1 and 2 serve as tab positions, as the launch
     * index and as the fragment "type" argument.
     */
    private String[] TITLE = {"未使用", "已使用", "已过期"};
    private ViewPager viewPager;
    private FragmentPagerAdapter viewPagerAdapter;
    private TabBar tabBar;
    /**
     * Index of the tab to open first; it is 0 when the intent carries no "type" extra.
     */
    private int type;

    public static void launch(Context mContext, int type) {
        Intent intent = new Intent(mContext, CouponTabActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_tab);
        type = getIntent().getIntExtra("type", 0);
        initView();
        // This must run after initView, because tabBar is only assigned there and would still be
        // null before it.
        tabBar.select(type);
    }

    private void initView() {
        setTitle("返回", "我的红包");
        titleBar.setTitleRight("积分兑换").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Point2CouponActivity.class);
                // Hands over the pay points held in the stored cookies, so the exchange screen
                // receives the user's current points with its intent.
                intent.putExtra("point", CookiesSP.getCookies().getPayPoints());
                startActivity(intent);
            }
        });
        viewPager = (ViewPager) findView(R.id.pager);
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count, 3 here, keeps every fragment alive, so swiping back
        // does not rebuild a list.
        viewPager.setOffscreenPageLimit(TITLE.length);
        viewPager.setAdapter(viewPagerAdapter);

        tabBar = (TabBar) findView(R.id.tabBar);
        tabBar.init(TITLE);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {

            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position, true);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabBar.switchUI(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CouponFragment couponFragment = new CouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            couponFragment.setArguments(bundle);
            return couponFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty because the TabBar draws the titles it was given in init, not the pager.
            return "";
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

}
