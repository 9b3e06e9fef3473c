/*
 * Shows the workbench channels in two grids, home channels first and the rest below, and opens the
 * edit screen from the title bar. referData fetches the channel list and splits it by the home
 * flag through updateLv. It ends any pull-to-refresh animation when the request finishes. The
 * static isRefer flag lets other screens ask for a reload, which runs on the next resume.
 */
package com.renveto.ui.home.channel;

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
import com.renveto.bean.channel.ChannelItem;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import x.jseven.util.ViewFinder;
import x.jseven.view.TitleBar;

/**
 * 功能：频道列表
 */
public class ChannelFragment extends BaseFragment {

    private PullToRefreshScrollView ptrSv;
    private MyGridView usedGridView, unusedGridView;

    private ChannelItemAdapter usedAdapter;
    private ChannelItemAdapter otherAdapter;

    private ArrayList<ChannelItem> mChannelItems = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> usedList = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> unusedList = new ArrayList<ChannelItem>();

    /**
     * Starts true and is set by ChannelEditActivity after each change. onResume and onClickResume
     * clear it before reloading, so each change leads to one request.
     */
    public static boolean isRefer = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_channel_list, container, false);
        finder = new ViewFinder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        referData(false);
    }

    /**
     * Because the flag starts true, the first resume after creation reloads once more, in addition
     * to the load started in onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefer) {
            isRefer = false;
            referData(false);
        }
    }

    @Override
    public void onClickResume() {
        // Same check-and-clear as onResume, for the base class's onClickResume hook.
        super.onClickResume();
        if (isRefer) {
            isRefer = false;
            referData(false);
        }
    }

    private void initView() {
        // The title bar and scroll view are looked up in the host activity's layout, while the
        // grids are looked up in this fragment's view.
        titleBar = (TitleBar) mActivity.findView(R.id.channelTitleBar);
        titleBar.setTitle("工作台");
        titleBar.setTitleRight("编辑").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ChannelEditActivity.class);
            }
        });

        ptrSv = (PullToRefreshScrollView) mActivity.findView(R.id.ptrSv);
        // Only a pull from the top refreshes, and it reloads the whole list.
        ptrSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                referData(false);
            }
        });

        usedGridView = (MyGridView) findView(R.id.userGridView);
        unusedGridView = (MyGridView) findView(R.id.otherGridView);
    }

    /**
     * On success the list is replaced and split again; on failure the grids are left as they were.
     */
    public void referData(boolean isRefer) {
        HttpClientProxy.with(getContext())
                .api(API.CHANNEL_LIST)
                .autoTips(false)
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject resultObject) {
                        if (isOk()) {
                            mChannelItems.clear();
                            List<ChannelItem> beans = gson.fromJson(getJsonListStr("List"), new TypeToken<List<ChannelItem>>() {
                            }.getType());
                            mChannelItems.addAll(beans);
                            updateLv();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the pull indicator once the request is done.
                        onRefreshComplete();
                    }
                });
    }

    /**
     * Splits items by the home flag in server order; for example, A(home), B, C(home) give [A, C]
     * and [B]. The adapters are built once and only notified after that.
     */
    public void updateLv() {
        usedList.clear();
        unusedList.clear();
        for (int i = 0; i < mChannelItems.size(); i++) {
            if (mChannelItems.get(i).getIsHome())
                usedList.add(mChannelItems.get(i));
            else
                unusedList.add(mChannelItems.get(i));
        }
        if (usedAdapter == null) {
            usedAdapter = new ChannelItemAdapter(getActivity(), usedList);
            usedGridView.setAdapter(usedAdapter);
        } else {
            usedAdapter.notifyDataSetChanged();
        }

        if (otherAdapter == null) {
            otherAdapter = new ChannelItemAdapter(getActivity(), unusedList);
            unusedGridView.setAdapter(otherAdapter);
        } else {
            otherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ptrSv is null until initView runs. The close is delayed 500 ms through a Handler on the
     * calling thread.
     */
    public void onRefreshComplete() {
        if (ptrSv != null && ptrSv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrSv.onRefreshComplete();
                }
            }, 500);
        }
    }

}
