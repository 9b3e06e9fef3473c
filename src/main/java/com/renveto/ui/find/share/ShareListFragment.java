/*
 * Loads buyer shows page by page into a pull-to-refresh list and handles likes for them. req
 * fetches a page of ten, clears the shows list only for page 1 and appends otherwise, then calls
 * updateLv to create or refresh the adapter. startpage is shared state: req sets it, pull-up
 * increments it before requesting, and the response handler reads it to choose between replacing
 * and appending. zanOk, called by the adapter with a row position, marks that show as liked once
 * the server accepts the like.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.GoodsShow;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

public class ShareListFragment extends BaseFragment {

    private PullToRefreshListView ptrLv;
    private ShareListAdapter adapter;
    private EmptyLayout emptyLayout;

    /**
     * Current page, starting at 1. Every req call sets it, and the response callback reads it
     * later.
     */
    private int startpage = 1;
    private ArrayList<GoodsShow> shows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_find_share_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The first load shows the loading state in the empty layout; later loads hide that layout
        // instead.
        req(1, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from page 1 without the loading state, replacing the list on success.
     */
    public void refreshList() {
        req(1, false);
    }

    private void initView() {

        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(getActivity(), 10));
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                req(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                req(++startpage, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关数据").showButton(false).hide();

    }

    /**
     * @desc 请求网络
     */
    private void req(int start, boolean showDialog) {
        startpage = start;
        if (showDialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + startpage);
        map.put("pagesize", "10");
        HttpClientUtil.show_list(map, new MyHandler(getActivity()) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    if (startpage == 1) {
                        shows.clear();
                    }
                    Gson gson = new Gson();
                    // Each JSON item is mapped to a GoodsShow with Gson and appended; for example,
                    // page 2 with 10 items grows the list from 10 to 20.
                    for (int i = 0; i < list.length(); i++) {
                        shows.add(gson.fromJson(list.optJSONObject(i).toString(), GoodsShow.class));
                    }
                    updateLv();
                    // An empty first page shows the empty message, while an empty later page only
                    // shows a toast and keeps the rows already loaded.
                    if (startpage == 1) {
                        if (list.length() == 0) {
                            emptyLayout.showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (list.length() == 0) {
                            showToast("暂无更多数据");
                        }
                    }
                } else {
                    // A nonzero code shows the server's message in the empty layout.
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh animation even when the request fails.
                onRefreshComplete();
            }
        });
    }

    private void updateLv() {
        // The adapter is created once, on the first successful load, with the shows list; later
        // loads only notify it.
        if (adapter == null) {
            adapter = new ShareListAdapter(getActivity(), shows, this);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // Closes the pull-to-refresh header 500 ms later, and only when a refresh is in progress.
        // Both updateLv and onFinish may call this for a single request.
        if (ptrLv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLv.onRefreshComplete();
                }
            }, 500);
        }
    }

    public void zanOk(final int postion) {
        // The like request is sent only when isLogin2LoginActivity returns true.
        if (((BaseActivity) getActivity()).isLogin2LoginActivity()) {

            String showId = shows.get(postion).getShowId();
            Map<String, String> map = new HashMap<String, String>();
            map.put("show_id", showId);
            HttpClientUtil.show_zan(map, new MyHandler(getActivity()) {
                @Override
                public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                    super.onOk(resultObject, code, message, list);
                    // On success, the entry is marked liked and its count is raised locally, then
                    // the list is redrawn, so no reload is needed.
                    if ("0".equals(code)) {
                        showToast(message);
                        shows.get(postion).setIsLike("1");
                        shows.get(postion).addZanNum();
                        updateLv();
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }
}
