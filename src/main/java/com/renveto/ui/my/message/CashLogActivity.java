/*
 * Pages through the user's cash log entries, twenty per request, with pull-down to reload from
 * page 1 and pull-up to append the next page. req asks the server for one page and merges the rows
 * into cashLogs, which CashLogAdapter shows. startpage tracks the last page that returned rows.
 * EmptyLayout covers the first page's loading, empty and error states, while later pages report
 * through toasts. The success path and onFinish both close the pull indicator via
 * onRefreshComplete.
 */
package com.renveto.ui.my.message;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.CashLog;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

public class CashLogActivity extends BaseActivity {
    private PullToRefreshListView ptrLv;
    private EmptyLayout emptyLayout;
    /**
     * Last page that arrived with rows; page 1 sets it on every successful load, even when that
     * page is empty.
     */
    private int startpage = 1;
    private ArrayList<CashLog> cashLogs = new ArrayList<CashLog>();
    private CashLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cash_log);
        initView();
        // The first request shows the full-screen loading view; later ones rely on the pull
        // indicator instead.
        req(1, true);
    }

    private void initView() {
        setTitle("返回", "提醒记录");

        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        // A zero divider height leaves no separator line between rows.
        ptrLv.getRefreshableView().setDividerHeight(0);
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                req(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one shown; req stores it only once that page
                // comes back with rows, so a failed or empty page is asked for again.
                req(startpage + 1, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.empty_icon_collect)
                .setProgressStr("获取数据中...")
                .setMessageStr("暂无相关数据")
                .showButton(false).hide();
    }

    /**
     * Requests page start. showDialog chooses the loading view; without it, any earlier empty or
     * error view is hidden so the list stays visible.
     */
    private void req(final int start, boolean showDialog) {
        if (showDialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", start + "");
        map.put("pagesize", "20");
        HttpClientUtil.cash_list(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                if ("0".equals(code)) {
                    // Example: after pages 1 and 2 loaded, a pull-down asks for page 1, which
                    // resets startpage from 2 to 1 once the reply code is "0".
                    if (start == 1 || list.length() > 0) {
                        startpage = start;
                    }
                    if (start == 1) {
                        // The list is emptied only once a good reply arrives, so a failed reload
                        // leaves the old entries in place.
                        cashLogs.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        cashLogs.add(gson.fromJson(list.optJSONObject(i).toString(), CashLog.class));
                    }
                    // Called for empty pages too, so the adapter exists after the first load and
                    // the indicator is stopped.
                    updateLv();

                    if (start == 1) {
                        if (list.length() == 0) {
                            emptyLayout.setMessageStr("暂无相关数据").showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (list.length() == 0) {
                            showToast("没有更多数据");
                        }
                    }
                } else if (start > 1) {
                    // A failed later page keeps the loaded entries and only shows a toast; a
                    // failed page 1 shows the server message in the list area.
                    showToast(message);
                } else {
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            // Closes the indicator here as well, since replies whose code is not "0" skip
            // updateLv.
            @Override
            public void onFinish() {
                super.onFinish();
                onRefreshComplete();
            }

        });
    }

    private void updateLv() {
        // The adapter keeps the cashLogs list itself, so appended rows just need a notification.
        if (adapter == null) {
            adapter = new CashLogAdapter(mContext, cashLogs);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Closes the pull gesture's indicator once the new rows are shown.
        onRefreshComplete();
    }

    /**
     * Only acts while a pull is refreshing, then closes the indicator after 500 ms through a newly
     * created Handler.
     */
    private void onRefreshComplete() {
        if (ptrLv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ptrLv.onRefreshComplete();
                }
            }, 500);
        }
    }
}
