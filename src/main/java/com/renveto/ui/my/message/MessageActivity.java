/*
 * Lists the user's messages, twenty per page, with pull-down to reload and pull-up to append. req
 * fetches a page and merges it into the messages list, which MessageAdapter wraps. startpage
 * records the last page that returned rows. EmptyLayout handles the first page's loading, empty
 * and error states, while later pages only toast. Both the success path and onFinish end the pull
 * indicator through onRefreshComplete.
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
import com.renveto.bean.backup.Message;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity {
    private PullToRefreshListView ptrLv;
    private EmptyLayout emptyLayout;
    /**
     * Highest page shown so far; a successful first-page load always sets it to 1, rows or not.
     */
    private int startpage = 1;
    private ArrayList<Message> messages = new ArrayList<Message>();

    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initView();
        // Only the initial load shows the loading view; pulls pass false because the pull
        // indicator covers progress.
        req(1, true);
    }

    private void initView() {
        setTitle("返回", "我的消息");

        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        // dip2px turns 10 dp into pixels for this screen's density, leaving a gap between message
        // rows.
        ptrLv.getRefreshableView().setDividerHeight(ViewUtil.dip2px(mContext, 10));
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
                .setMessageStr("暂无消息记录")
                .showButton(false).hide();
    }

    /**
     * Fetches page start. showDialog shows the loading view; without it, a leftover empty or error
     * view is hidden so the list stays visible.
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
        HttpClientUtil.my_message(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    // With the code "0", a pull-down to page 1 resets startpage to 1 even after
                    // several pages, so the next pull-up asks for page 2.
                    if (start == 1 || list.length() > 0) {
                        startpage = start;
                    }
                    if (start == 1) {
                        // Clearing waits for a good reply, so a failed reload leaves the earlier
                        // messages visible.
                        messages.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        messages.add(gson.fromJson(list.optJSONObject(i).toString(), Message.class));
                    }
                    // Runs even for an empty page, so the adapter is created on the first load and
                    // the indicator closes.
                    updateLv();

                    if (start == 1) {
                        if (list.length() == 0) {
                            emptyLayout.setMessageStr("暂无消息记录").showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (list.length() == 0) {
                            showToast("没有更多数据");
                        }
                    }
                } else if (start > 1) {
                    // A later page that fails only toasts and keeps the rows; a failed first page
                    // puts the server message in the list area instead.
                    showToast(message);
                } else {
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            // Also closes the indicator here, because replies whose code is not "0" never call
            // updateLv.
            @Override
            public void onFinish() {
                super.onFinish();
                onRefreshComplete();
            }

        });
    }

    /**
     * The adapter is created once around the messages list; later calls only notify it after that
     * list has changed.
     */
    private void updateLv() {
        if (adapter == null) {
            adapter = new MessageAdapter(mContext, messages);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    /**
     * Acts only while the list is refreshing, closing the indicator after 500 ms through a Handler
     * created here.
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
