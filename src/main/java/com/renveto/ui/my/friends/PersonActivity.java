/*
 * Lists the friends the user invited, twenty per page, with pull-down to reload and pull-up to
 * append. req fetches one page and merges it into the persons list that the adapter wraps.
 * startpage remembers the last page that returned rows, and an EmptyLayout shows the loading,
 * empty or error state for the first page. Both the success path and onFinish stop the pull
 * indicator through onRefreshComplete.
 */
package com.renveto.ui.my.friends;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.MyPerson;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

/**
 * 我的好友
 */
public class PersonActivity extends BaseActivity {
    private PullToRefreshListView ptrLv;
    private EmptyLayout emptyLayout;
    /**
     * Number of the last page that was loaded; any first-page load sets it back to 1, even an
     * empty one.
     */
    private int startpage = 1;
    private ArrayList<MyPerson> persons = new ArrayList<MyPerson>();

    private PersonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_person);
        initView();
        // Only the first load uses the full loading view; pulls pass false because the list's own
        // indicator already shows progress.
        req(1, true);
    }

    private void initView() {
        setTitle("返回", "我邀请的好友");

        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        ptrLv.getRefreshableView().setDividerHeight(1);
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
                .setMessageStr("暂无相关记录")
                .showButton(false).hide();
    }

    /**
     * Loads page start. With showDialog the loading view covers the list; otherwise any empty or
     * error view is hidden so the rows stay visible during the pull.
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
        HttpClientUtil.my_junior(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    // A pull-down asking for page 1 always resets startpage to 1 when the reply
                    // code is "0", so paging then restarts from the top.
                    if (start == 1 || list.length() > 0) {
                        startpage = start;
                    }
                    if (start == 1) {
                        // Cleared only after a successful reply, so a failed reload keeps the rows
                        // already on screen.
                        persons.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        persons.add(gson.fromJson(list.optJSONObject(i).toString(), MyPerson.class));
                    }
                    // Runs even for an empty page, so the adapter exists after the first load and
                    // the indicator is closed.
                    updateLv();

                    if (start == 1) {
                        if (list.length() == 0) {
                            emptyLayout.setMessageStr("暂无相关记录").showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (list.length() == 0) {
                            showToast("没有更多数据");
                        }
                    }
                } else if (start > 1) {
                    // An error on a later page only shows a toast and keeps the loaded rows; a
                    // first-page error replaces the list area with the server message.
                    showToast(message);
                } else {
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            // Also closes the indicator here, because the branches of onOk for a code other than
            // "0" never reach updateLv.
            @Override
            public void onFinish() {
                super.onFinish();
                onRefreshComplete();
            }

        });
    }

    /**
     * The adapter is built once around the persons list itself, so later loads only change that
     * list and send a notification.
     */
    private void updateLv() {
        if (adapter == null) {
            adapter = new PersonAdapter(mContext, persons);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    /**
     * Closes the pull indicator after 500 ms, and only while the list reports a refresh in
     * progress; a Handler created here posts the delayed call.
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
