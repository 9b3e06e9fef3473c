/*
 * Searches colleagues by keyword and shows the matches in a grid. The search button and the
 * keyboard's search action both read the trimmed text into key, hide the keyboard and call req for
 * page 1 with the loading view. req sends the keyword to the contacts list API. Its callback
 * refills the shared persons list, refreshes the grid through updateLv and decides what the empty
 * layout shows. Pull gestures are switched off, so the grid changes only through a search.
 */
package com.renveto.ui.home.Contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Contacts.Person;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;

/**
 * 功能：搜索同事
 */
public class SearchListActivity extends BaseActivity {

    private TextView titleLeftTv, titleRightTv;
    private EditText searchEt;
    private PullToRefreshGridView ptrGv;
    private EmptyLayout emptyLayout;
    /**
     * Adapter taken from the contacts people list; it is created on the first successful search
     * and bound to persons.
     */
    private ContactPeopleListActivity.PersonAdapter adapter;

    /**
     * Page of the latest request; req sets it before the call so the callback can tell a first
     * page, which clears the list, from a later one.
     */
    private int startpage = 1;
    /**
     * Trimmed keyword of the latest search; req refuses to run while it is null or empty.
     */
    private String key;

    private ArrayList<Person> persons = new ArrayList<Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_search);
        initView();
    }

    private void initView() {
        titleLeftTv = (TextView) findView(R.id.titleLeftTv);
        titleRightTv = (TextView) findView(R.id.titleRightTv);
        searchEt = (EditText) findView(R.id.searchEt);

        titleLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                key = searchEt.getText().toString().trim();
                hideSoftInput();
                req(1, true);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; returning false leaves the event
                // unconsumed, so the keyboard can still do its own handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = searchEt.getText().toString().trim();
                    hideSoftInput();
                    req(1, true);
                }
                return false;
            }
        });

        ptrGv = (PullToRefreshGridView) findView(R.id.ptrGv);
        ptrGv.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        // The empty layout starts hidden and has no retry button; req later switches it between
        // loading, message and hidden.
        emptyLayout.setIcon(R.drawable.empty_icon_collect)
                .setProgressStr("获取数据中...")
                .setMessageStr("暂无相关数据")
                .showButton(false)
                .hide();
    }

    /**
     * _startpage is stored in startpage before the request. When isDialog is true the loading
     * state covers the grid; when false the empty layout is hidden. A page size of 10000 asks for
     * the whole result in one page.
     */
    private void req(final int _startpage, boolean isDialog) {
        // With a blank key it only shows a toast and returns, leaving the list and the empty
        // layout as they were.
        if (StringUtil.isEmpty(key)) {
            showToastCenter("关键字不能为空");
            return;
        }
        hideSoftInput();

        startpage = _startpage;
        if (isDialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        HttpClientProxy.with(mContext).api(API.CONTACTS_LIST)
                .autoTips(false)
                .put("page", "" + startpage)
                .put("pagesize", "10000")
                .put("keyword", key)
                .execute(new MyCallBack() {
            @Override
            public void onOk(String data, String code, String message, JSONObject resultObject) {
                if (isOk()) {
                    // Page 1 replaces the previous results and any other page appends to them; for
                    // example, two searches in a row on page 1 show only the second search's
                    // people.
                    if (startpage == 1) {
                        persons.clear();
                    }
                    List<Person> list = gson.fromJson(getJsonListStr("PersonList"), new TypeToken<List<Person>>() {
                    }.getType());
                    persons.addAll(list);
                    updateLv();
                    // For page 1 an empty result shows the no-data message; for any later page a
                    // toast is shown instead.
                    if (startpage == 1) {
                        if (list.size() == 0) {
                            emptyLayout.setMessageStr("暂无相关数据").showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        showToast("没有更多数据");
                    }
                } else {
                    // A failure shows the server's message in the empty layout and keeps the
                    // current list.
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends any running refresh animation once the request is done.
                onRefreshComplete();
            }
        });
    }

    /**
     * The adapter is created once over the shared persons list; later calls only notify, so persons
     * must be changed in place and never reassigned.
     */
    private void updateLv() {
        if (adapter == null) {
            adapter = new ContactPeopleListActivity.PersonAdapter(mContext, persons);
            ptrGv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    /**
     * Acts only while the grid is refreshing, and closes the indicator 500 ms later through a
     * Handler on the calling thread.
     */
    private void onRefreshComplete() {
        if (ptrGv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrGv.onRefreshComplete();
                }
            }, 500);
        }
    }

}
