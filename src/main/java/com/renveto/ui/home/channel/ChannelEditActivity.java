/*
 * Edits which workbench channels appear on the home screen. It loads the channel list and splits
 * it by the home flag into a used grid and an unused grid. Each tap asks the server to flip that
 * channel's flag. On success, updateItem changes the flag locally, rebuilds both lists and marks
 * the channel and home screens for reload. The adapters are built once over usedList and
 * unusedList, which are changed in place, so a notify is enough.
 */
package com.renveto.ui.home.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gaj100.app.android.R;
import com.google.gson.reflect.TypeToken;
import com.renveto.base.BaseActivity;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.ui.home.HomeFragment;
import com.renveto.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelEditActivity extends BaseActivity {

    private MyGridView usedGridView, unusedGridView;

    private ChannelEditAdapter usedAdapter;
    private ChannelEditAdapter unusedAdapter;

    //接收数据源
    private ArrayList<ChannelItem> mChannelItems = new ArrayList<ChannelItem>();
    /**
     * usedList holds the items whose home flag is set and unusedList holds the rest; updateLv
     * rebuilds both from the full list.
     */
    private ArrayList<ChannelItem> usedList = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> unusedList = new ArrayList<ChannelItem>();

    boolean isMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list_edit);
        initView();
        referData(false);
    }

    private void initView() {
        setTitle("返回", "编辑工作台");
        usedGridView = (MyGridView) findView(R.id.userGridView);
        unusedGridView = (MyGridView) findView(R.id.otherGridView);
        // A tap on a used channel removes it from home, except the first cell at position 0, which
        // is left unchanged.
        usedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMove)
                    return;
                if (position == 0)
                    return;
                else {
                    req2Bottom(parent, view, position);
                }

            }
        });
        // Any unused channel can be tapped to add it to home.
        unusedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMove)
                    return;
                req2Top(parent, view, position);
            }
        });
    }

    /**
     * A successful response replaces the whole channel list and splits it again; on failure the
     * grids keep what they show.
     */
    public void referData(boolean isRefer) {
        HttpClientProxy.with(mContext)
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
                    }
                });
    }

    /**
     * Every item goes into exactly one list in server order; for example, A(home), B, C(home) give
     * used [A, C] and unused [B].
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
            usedAdapter = new ChannelEditAdapter(mContext, usedList, true);
            usedGridView.setAdapter(usedAdapter);
        } else {
            usedAdapter.notifyDataSetChanged();
        }

        if (unusedAdapter == null) {
            unusedAdapter = new ChannelEditAdapter(mContext, unusedList, false);
            unusedGridView.setAdapter(unusedAdapter);
        } else {
            unusedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the home flag on every item whose id matches, then rebuilds both grids. Setting
     * ChannelFragment.isRefer makes that fragment reload on its next resume; HomeFragment gets the
     * same flag.
     */
    public void updateItem(String itemId, boolean isEnable) {
        ChannelFragment.isRefer = true;
        HomeFragment.isRefer = true;
        for (int i = 0; i < mChannelItems.size(); i++) {
            if (mChannelItems.get(i).getItemId().equals(itemId))
                mChannelItems.get(i).setIsHome(isEnable);
        }
        updateLv();
    }

    public void req2Bottom(AdapterView<?> parent, View view, int position) {
        // The id is read before the request and kept final, so the callback updates the right item
        // even if the lists change in the meantime.
        final String itemId = usedList.get(position).getItemId();

        // Status 0 removes the channel from home; req2Top sends 1 to add it.
        HttpClientProxy.with(this)
                .api(API.CHANNEL_CHANGE_HOME)
                .autoTips(false)
                .put("item_id", itemId)
                .put("status", "0")
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject resultObject) {
                        if (isOk()) {
                            showToast(message);
                            updateItem(itemId, false);
                        }
                    }
                });


    }

    public void req2Top(AdapterView<?> parent, View view, int position) {
        // position indexes unusedList directly, because the unused grid's adapter is backed by
        // that list.
        final String itemId = unusedList.get(position).getItemId();

        HttpClientProxy.with(this)
                .api(API.CHANNEL_CHANGE_HOME)
                .autoTips(false)
                .put("item_id", itemId)
                .put("status", "1")
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject resultObject) {
                        if (isOk()) {
                            showToast(message);
                            updateItem(itemId, true);
                        }
                    }
                });

    }


}
