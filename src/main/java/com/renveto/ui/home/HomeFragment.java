/*
 * Builds the home tab from two independent requests: CHANNEL_INDEX fills the channel list drawn by
 * HomeAdapter, and HOME_DATA fills the grid drawn by HomeDataAdapter. Both reload on
 * pull-to-refresh, and also on resume or tab re-selection when their list is empty or the static
 * isRefer flag is set. Each response clears and refills its list, then creates or notifies its
 * adapter. HomeAdapter calls back into changeTop and changeHome for long-press actions, and the
 * pull-to-refresh spinner is closed from both the update and finish paths.
 */
package com.renveto.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.gaj100.app.android.R;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.HomeData;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.ui.home.channel.ChannelFragment;
import com.renveto.view.MyGridView;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import x.jseven.util.ViewFinder;

public class HomeFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Shared by reference with HomeAdapter, which reads its rows from it and passes their
     * positions to changeHome.
     */
    private ArrayList<ChannelItem> mChannelItems = new ArrayList<ChannelItem>();
    private MyListView myListView;// 频道列表
    private HomeAdapter channelAdapter;

    private MyGridView homeGridView;//动态数据
    private HomeDataAdapter homeDataAdapter;
    private List<HomeData> homeDataList = new ArrayList<>();

    private PullToRefreshScrollView homePtrSv;
    /**
     * Static and public, so it outlives this instance and can be set from other classes to force a
     * channel reload on the next resume; it starts true, so the first resume always loads.
     */
    public static boolean isRefer = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_refer, container, false);
        finder = new ViewFinder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefer is cleared before the home data check below, so that check then depends only on
        // whether homeDataList is empty.
        if (mChannelItems.size() == 0 || isRefer) {
            isRefer = false;
            referList(true);
        }
        if (homeDataList.size() == 0 || isRefer) {
            referHomeData(false);
        }
    }

    @Override
    public void onClickResume() {
        super.onClickResume();
        if (mChannelItems.size() == 0 || isRefer) {
            isRefer = false;
            referList(true);
        }
        if (homeDataList.size() == 0 || isRefer) {
            referHomeData(false);
        }
    }

    private void initView() {
        homePtrSv = (PullToRefreshScrollView) finder.find(R.id.homePtrSv);
        homePtrSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        homePtrSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads both sections at once; whichever request finishes calls
                // onRefreshComplete.
                referList(true);
                referHomeData(false);
            }
        });

        myListView = (MyListView) findView(R.id.homeListView);
        homeGridView = (MyGridView) findView(R.id.homeGridView);
    }

    public void referHomeData(boolean isRefer) {
        HttpClientProxy.with(getContext()).api(API.HOME_DATA)
                .autoTips(false)
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code,
                                     String message, JSONObject resultObject) {
                        // A failed response leaves the previous grid contents in place.
                        if (isOk()) {
                            homeDataList.clear();
                            List<HomeData> beans = gson.fromJson(getJsonListStr("List"), new TypeToken<List<HomeData>>() {
                            }.getType());
                            homeDataList.addAll(beans);
                            updateHomeData();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onRefreshComplete();
                    }
                });

    }

    public void updateHomeData() {
        if (homeDataAdapter == null) {
            homeDataAdapter = new HomeDataAdapter(getContext(), homeDataList);
            homeGridView.setAdapter(homeDataAdapter);
        } else {
            homeDataAdapter.notifyDataSetChanged();
        }
        // Also closes the spinner here as well as in onFinish; onRefreshComplete ignores calls
        // when no refresh is running.
        onRefreshComplete();
    }

    public void referList(boolean isRefer) {
        HttpClientProxy.with(getContext()).api(API.CHANNEL_INDEX)
                .autoTips(false)
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code,
                                     String message, JSONObject resultObject) {
                        // The channel list is replaced in full with the server's list, which is
                        // how the effect of changeTop becomes visible.
                        if (isOk()) {
                            mChannelItems.clear();
                            List<ChannelItem> beans = gson.fromJson(getJsonListStr("List"), new TypeToken<List<ChannelItem>>() {
                            }.getType());
                            mChannelItems.addAll(beans);
                            updateList();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onRefreshComplete();
                    }
                });

    }

    public void updateList() {
        if (channelAdapter == null) {
            channelAdapter = new HomeAdapter(this, getContext(), mChannelItems);
            myListView.setAdapter(channelAdapter);
        } else {
            channelAdapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    /**
     * Closes the spinner 500 ms after the call, and only while a refresh is running, so reloads
     * started from the lifecycle never touch it.
     */
    public void onRefreshComplete() {
        if (homePtrSv != null && homePtrSv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    homePtrSv.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Sends status "1" to pin and "0" to unpin; on success it shows the server message and reloads
     * the whole channel list rather than updating the item locally.
     */
    public void changeTop(String itemId, final boolean isTop) {
        HttpClientProxy.with(getContext()).api(API.CHANNEL_CHANGE_TOP)
                .autoTips(false)
                .put("item_id", itemId)
                .put("status", isTop ? "1" : "0")
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code,
                                     String message, JSONObject resultObject) {
                        if (isOk()) {
                            showToast(message);
                            referList(false);
                        }
                    }
                });

    }

    /**
     * Sends status "0" for the item and, on success, removes the row at the position captured when
     * the long press happened, then refreshes the adapter and sets ChannelFragment.isRefer.
     */
    public void changeHome(String itemId, final int position) {
        HttpClientProxy.with(getContext()).api(API.CHANNEL_CHANGE_HOME)
                .autoTips(false)
                .put("item_id", itemId)
                .put("status", "0")
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code,
                                     String message, JSONObject resultObject) {
                        if (isOk()) {
                            showToast(message);
                            mChannelItems.remove(position);
                            updateList();
                            ChannelFragment.isRefer = true;
                        }
                    }
                });

    }

}
