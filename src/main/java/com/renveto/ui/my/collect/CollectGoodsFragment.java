/*
 * Shows the user's collected goods as a pull-to-refresh list backed by the collects list, loaded
 * from HttpClientUtil.my_goods at 20 rows a page. onActivityCreated builds the views and then
 * loads page 1 with the loading state. Pulling down reloads page 1 and pulling up appends the next
 * page. Both req and the removal in collect change collects and then call updateLv, which builds
 * the adapter once and afterwards only notifies it. A tap opens the goods detail screen, and a
 * confirmed long press asks the server to drop that item.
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
import com.renveto.bean.backup.CollectGoods;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.view.EmptyLayout;

public class CollectGoodsFragment extends BaseFragment {
    private PullToRefreshListView ptrLv;
    /**
     * The 1-based number of the last page shown. A later page is stored only once it comes back
     * with rows, so the next pull-up asks for the page after it.
     */
    private int startpage = 1;
    private CollectGoodsAdapter adapter;
    private EmptyLayout emptyLayout;
    /**
     * The one list the adapter is built on. It is cleared and appended to but never replaced, so
     * notifyDataSetChanged in updateLv covers every change.
     */
    private ArrayList<CollectGoods> collects = new ArrayList<CollectGoods>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_collect_goods, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before req, because req and its callbacks use emptyLayout and ptrLv.
        initView();
        req(1, true);
    }

    private void initView() {
        ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.getRefreshableView().setDividerHeight(1);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 without the loading state, so req clears
                // collects once that page arrives.
                req(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one shown; req stores it only once that page
                // comes back with rows.
                req(startpage + 1, false);
            }

        });

        // list positions are offset by one because of the pull-to-refresh header
        ptrLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsDetailActivity.launch(getActivity(), collects.get(position - 1).GoodsId);
            }
        });
        ptrLv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showConfirmDialog(getActivity(), "取消收藏?", new DialogUtil.OnConfirmClickListener() {

                    @Override
                    public void onOkClick() {
                        // Subtracting the header gives the index into collects that collect
                        // expects.
                        collect(position - 1);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                // Returning true consumes the long press, so the plain item click does not also
                // fire.
                return true;
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.mine_no_order_shoucang).setMessageStr("您还没有收藏记录").hide();
    }

    private void req(final int start, boolean showDialog) {
        // Only the first load passes showDialog. Pulls hide the empty view so the list and its
        // pull indicator stay in sight.
        if (showDialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", start + "");
        map.put("pagesize", "20");
        HttpClientUtil.my_goods(map, new MyHandler(getActivity(), "List") {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                if ("0".equals(code)) {
                    // Example: with startpage at 2, a pull-up sends page 3. If page 3 returns no
                    // rows, startpage stays 2, nothing is appended and a toast is shown, so the
                    // next pull-up asks for page 3 again. Page 1 is stored even when it is empty.
                    if (start == 1 || list.length() > 0) {
                        startpage = start;
                    }
                    // Page 1 replaces the old rows so that a pull-down reload does not duplicate
                    // them; any other page appends.
                    if (start == 1) {
                        collects.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < list.length(); i++) {
                        collects.add(gson.fromJson(list.optJSONObject(i).toString(), CollectGoods.class));
                    }
                    updateLv();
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
                    // A code other than "0" puts the server message into the empty view for any
                    // page and leaves collects as it was.
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // The failure branch of onOk never calls updateLv, so this call is what closes a
                // pull indicator left open there.
                onRefreshComplete();
            }
        });

    }

    private void updateLv() {
        // The adapter is created on the first result, even an empty one, and is given collects
        // itself; later results only notify it.
        if (adapter == null) {
            adapter = new CollectGoodsAdapter(getActivity(), collects);
            ptrLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // Nothing is posted when no pull is in progress, as on the first load. Otherwise the
        // indicator closes 500 ms later, through a Handler bound to the calling thread's Looper.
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
        final CollectGoods goods = collects.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", goods.GoodsId);
        // The request carries the goods id with is_delete set to 1. The local list is left alone
        // until the reply comes back.
        map.put("is_delete", "1");
        HttpClientUtil.goods_collect(map, new MyHandler(getActivity()) {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
                super.onOk(resultObject, code, message, resultArray);
                if ("0".equals(code)) {
                    showToast("取消收藏成功");
                    // The row is removed locally only after the server reports success, by the
                    // item, since a reload meanwhile may have moved it.
                    collects.remove(goods);
                    updateLv();
                } else {
                    showToast(message);
                }
            }
        });
    }
}
