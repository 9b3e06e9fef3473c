/*
 * Lists the user's collected shops in a pull-to-refresh list fed by HttpClientUtil.my_store, 20
 * rows per page, into the collects list. The fragment first loads page 1 with a loading view;
 * after that, a pull-down reloads page 1 and a pull-up fetches startpage + 1. Results and
 * confirmed removals both end in updateLv, which creates the adapter on first use and only
 * notifies it later. A long press followed by a confirm sends a removal for that store and drops
 * the row once the server replies with code "0".
 */
package com.renveto.ui.my.collect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.CollectStore;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.view.EmptyLayout;

public class CollectShopFragment extends BaseFragment {
    private PullToRefreshListView ptrLv;
    /**
     * The 1-based number of the last page shown. A later page is stored only once it comes back
     * with rows. Page 1 replaces the list and higher pages append to it.
     */
    private int startpage = 1;
    private CollectShopAdapter adapter;
    private EmptyLayout emptyLayout;
    /**
     * Cleared on page 1 and appended to on later pages, but never reassigned, so the adapter built
     * on it stays in step through notifyDataSetChanged.
     */
    private ArrayList<CollectStore> collects = new ArrayList<CollectStore>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_collect_goods, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView comes first because req immediately uses emptyLayout.
        req(1, true);
    }

    private void initView() {
        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.getRefreshableView().setDividerHeight(1);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads from page 1 with the empty view hidden rather than showing
                // the loading state.
                req(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one shown; req stores it only once that page
                // comes back with rows.
                req(startpage + 1, false);
            }

        });

        ptrLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // list positions are offset by one because of the pull-to-refresh header
        ptrLv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showConfirmDialog(getActivity(), "取消收藏?", new DialogUtil.OnConfirmClickListener() {

                    @Override
                    public void onOkClick() {
                        // The confirm callback runs later, so the final copy of position is used,
                        // and the header offset is removed here.
                        collect(position - 1);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                // Returning true marks the long press as handled, so no item click follows it.
                return true;
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.mine_no_order_shoucang).setMessageStr("您还没有收藏记录").hide();
    }

    private void req(final int start, boolean showDialog) {
        if (showDialog) {
            // Only the first load shows the loading view; pulls hide the empty view so the list
            // stays visible under the indicator.
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", start + "");
        map.put("pagesize", "20");
        HttpClientUtil.my_store(map, new MyHandler(getActivity(), "List") {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                if ("0".equals(code)) {
                    // Trace: startpage is 4, a pull-up asks for 5 and 5 comes back empty, so
                    // startpage stays 4, a toast reports no more data, and the next pull-up tries
                    // 5 again. A page 1 reply is always stored, even an empty one.
                    if (start == 1 || list.length() > 0) {
                        startpage = start;
                    }
                    if (start == 1) {
                        // Clearing only for page 1 keeps later pages appended after the rows
                        // already shown.
                        collects.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        collects.add(gson.fromJson(list.optJSONObject(i).toString(), CollectStore.class));
                    }
                    updateLv();
                    // With page 1 the empty view reflects whether any store came back. For later
                    // pages an empty reply only produces a toast and keeps the shown rows.
                    if (start == 1) {
                        if (list.length() == 0) {
                            emptyLayout.setMessageStr("您还没有收藏记录").showMessage();
                        } else {
                            emptyLayout.hide();
                        }
                    } else if (list.length() == 0) {
                        showToast("没有更多数据");
                    }
                } else {
                    // A failed code shows the server message in the empty view whatever page was
                    // asked for, and collects is left unchanged.
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // This also releases the pull indicator when the code is not "0", a case in which
                // onOk never reaches updateLv.
                onRefreshComplete();
            }
        });

    }

    private void updateLv() {
        // The first reply creates the adapter around collects itself. Every later reply or removal
        // just notifies it.
        if (adapter == null) {
            adapter = new CollectShopAdapter(getActivity(), collects);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // This is skipped when no pull is active, as on the initial load. Otherwise
        // ptrLv.onRefreshComplete runs 500 ms later on the calling thread's Looper.
        if (ptrLv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrLv.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void collect(final int position) {
        // The store is fetched before the request so the reply removes this exact record even if
        // collects has changed by then.
        final CollectStore store = collects.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", store.StoreId);
        // The request sends the store id with is_delete at 1, and the list is changed only in the
        // success branch below.
        map.put("is_delete", "1");
        HttpClientUtil.goods_collect(map, new MyHandler(getActivity()) {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
                super.onOk(resultObject, code, message, resultArray);
                if ("0".equals(code)) {
                    showToast("取消收藏成功");
                    // The row is removed locally only after the server confirms, by the item, since a
                    // reload meanwhile may have moved it.
                    collects.remove(store);
                    updateLv();
                } else {
                    showToast(message);
                }
            }
        });
    }
}
