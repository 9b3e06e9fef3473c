/*
 * Hosts the collected goods and collected shops lists as two pages of a ViewPager under a TabBar,
 * keeping the two in step. A tab click moves the pager, and a page change calls switchUI on the
 * tab bar. The starting tab comes from the "index" intent extra, defaulting to 0, and is applied
 * after initView has created the TabBar. The page count follows the TITLE array.
 */
package com.renveto.ui.my.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.view.TabBar;

public class CollectTabActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabBar tabBar;
    private String[] TITLE = {"商品", "店铺"};
    private FragmentPagerAdapter viewPagerAdapter;
    /**
     * Field initializers run in declaration order, so length reads the already-built TITLE and is
     * 2 here; it sets both the page count and the offscreen limit.
     */
    private int length = TITLE.length;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_tab);
        index = getIntent().getIntExtra("index", 0);
        initView();
        // This call must come after initView, which is where tabBar is assigned.
        tabBar.select(index);
    }

    private void initView() {
        setTitle("返回", "我的收藏");

        viewPager = (ViewPager) findView(R.id.pager);
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With the limit equal to the page count, both fragments stay alive when the user swipes,
        // so their loaded lists and page counters are kept.
        viewPager.setOffscreenPageLimit(length);
        viewPager.setAdapter(viewPagerAdapter);

        tabBar = (TabBar) findView(R.id.tabBar);
        tabBar.init(TITLE);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {

            @Override
            public void onClick(int position) {
                // The smooth move fires onPageSelected, which then updates the tab bar through
                // switchUI.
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
            BaseFragment fragment = null;
            // Only position 1 gives the shops list; every other position, including 0, gives the
            // goods list. Each fragment receives an empty arguments bundle.
            if (position == 1) {
                fragment = new CollectShopFragment();
            } else {
                fragment = new CollectGoodsFragment();
            }
            Bundle data = new Bundle();
            fragment.setArguments(data);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are shown by TabBar, which received TITLE in initView, so the pager
            // supplies none.
            return "";
        }

        @Override
        public int getCount() {
            return length;
        }
    }
}
