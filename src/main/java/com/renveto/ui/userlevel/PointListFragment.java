/*
 * Shows one tab of the points history as a pull-to-refresh list paged from the my_points call. The
 * hosting tab sets the "type" argument, which is sent to the server one higher. req loads a page,
 * replacing the list for page 1 and appending otherwise, then updateLv binds or notifies the
 * adapter. The EmptyLayout shows loading, empty and error states, and onRefreshComplete stops the
 * pull indicator. initView has to run before the first req because the request writes to the empty
 * layout and the list.
 */
package com.renveto.ui.userlevel;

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
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.PointLog;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

public class PointListFragment extends BaseFragment {

    private PullToRefreshListView ptrLv;

    private PointListAdapter adapter;

    /**
     * Last page that was loaded; starts at 1 and returns to 1 on every successful first-page load.
     */
    private int startpage = 1;
    /**
     * 标签页位置：0-->订单/奖励积分 1-->买家秀积分
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set by the creator; PointTabActivity passes 0 or 1, and a missing
        // key falls back to 0.
        type = getArguments().getInt("type", 0);
        return inflater.inflate(R.layout.activity_my_point_tab_list, container, false);
    }

    private EmptyLayout emptyLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The first load shows the loading view, while pull refreshes load without it.
        req(1, true);
    }

    private void initView() {
        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        ptrLv.getRefreshableView().setDividerHeight(1);
        // BOTH enables pulling down to reload page 1 and pulling up to load the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                req(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one shown; req stores it only once that page
                // comes back with logs, so a failed or empty page is asked for again.
                req(startpage + 1, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout
                .setIcon(R.drawable.empty_icon_collect)
                .setProgressStr("获取数据中...")
                .setMessageStr("暂无相关数据")
                .showButton(false)
                .hide();
    }

    private ArrayList<PointLog> pointLogs = new ArrayList<PointLog>();

    private void req(final int page, boolean isShowLoading) {
        if (isShowLoading) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "20");
        // Tab 0 asks for server type 1 and tab 1 for type 2; each page holds up to 20 records.
        map.put("type", "" + (type + 1));
        HttpClientUtil.my_points(map, new MyHandler(getActivity()) {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    if (page == 1 || list.length() > 0) {
                        startpage = page;
                    }
                    // Page 1 replaces the whole list, so pulling down drops any appended pages.
                    if (page == 1) {
                        pointLogs.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        PointLog pointLog = gson.fromJson(list.optJSONObject(i).toString(), PointLog.class);
                        pointLogs.add(pointLog);
                    }
                    updateLv();
                    // An empty first page shows the "no data" message; an empty later page only
                    // gives a toast and keeps the list as it was.
                    if (page == 1) {
                        if (list.length() == 0) {
                            emptyLayout.showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else if (list.length() == 0) {
                        PointListFragment.this.showToast("暂无更多数据");
                    }
                } else {
                    // A non-zero code puts the server message into the empty layout, whatever page
                    // was asked for.
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator from the handler's finish callback as well as from
                // updateLv.
                PointListFragment.this.onRefreshComplete();
            }
        });
    }

    private void updateLv() {
        if (adapter == null) {
            adapter = new PointListAdapter(getActivity(), pointLogs);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    /**
     * 停止刷新
     */
    private void onRefreshComplete() {
        // Does nothing unless a pull is in progress; otherwise the indicator is closed after a 500
        // ms delay on a Handler bound to the calling thread's looper.
        if (ptrLv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLv.onRefreshComplete();
                }
            }, 500);
        }
    }
}
