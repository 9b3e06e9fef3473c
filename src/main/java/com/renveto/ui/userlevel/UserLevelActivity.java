/*
 * Shows the agent-level upgrade list, but onCreate first starts MyLevelActivity and calls
 * finish(). finish() does not return early, so the layout, the agent_items request and the level
 * label below are still set up. Each reply refills the shared levels list in place and updates the
 * stored PayPoints. The list is drawn by UserLevelAdapter, whose row buttons call edit(position).
 * edit either confirms an exchange through post (agent_join), which reloads the list on success,
 * or offers a recharge for the missing points.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.UserLevel;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;
import x.jseven.view.EmptyLayout;

/**
 * 我的代理等级(已废弃)
 */
@Deprecated
public class UserLevelActivity extends BaseActivity {
    private EmptyLayout emptyLayout;
    private TextView pointTv, myLevelTv;
    private ListView lv;
    private ArrayList<UserLevel> levels = new ArrayList<>();
    private UserLevelAdapter levelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only marks the activity to close, so every line after it in this method still
        // runs.
        startActivity(MyLevelActivity.class);
        finish();

        setContentView(R.layout.activity_my_level);
        initView();
        req(true);

        // A non-empty stored user type name is shown with the "床品" prefix; an empty one falls back
        // to "暂无等级".
        String levelName = StringUtil.isNotEmpty(CookiesSP.getCookies().getUserTypeName()) ? "床品" + CookiesSP.getCookies().getUserTypeName() : "暂无等级";
        myLevelTv.setText("我的代理等级：" + levelName);

    }

    private void initView() {
        setTitle("返回", "我的代理等级");
        myLevelTv = findView(R.id.myLevelTv);
        pointTv = findView(R.id.pointTv);
        lv = findView(R.id.lv);
        emptyLayout = findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关数据")
                .showButton(false).hide();

        setOnClickListener(R.id.myLevelLL, R.id.pointLL, R.id.pointLogLL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myLevelLL:
                startActivity(PointHelpActivity.class);
                break;
            case R.id.pointLL:
            case R.id.pointLogLL:
                PointTabActivity.launch(this, false);
                break;
        }
    }

    /**
     * show only controls the loading overlay; both callers pass true.
     */
    private void req(boolean show) {
        if (show) {
            emptyLayout.showLoading();
        }

        Map<String, String> map = new HashMap<>();

        HttpClientUtil.agent_items(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                Gson gson = new Gson();
                // Code "0" is success; any other code shows the server message in the empty layout
                // instead of a list.
                if ("0".equals(code)) {
                    // The same list instance must be cleared, not replaced, because the adapter
                    // holds this reference; clearing also keeps a reload after post from
                    // duplicating rows.
                    levels.clear();
                    // A reply without "Points" keeps the stored balance.
                    if (!resultObject.isNull("Points")) {
                        Cookies cookies = CookiesSP.getCookies();
                        cookies.setPayPoints(resultObject.optString("Points"));
                        CookiesSP.getInstance().save(cookies);
                        pointTv.setText(CookiesSP.getCookies().getPayPoints());
                    }

                    for (int i = 0; i < list.length(); i++) {
                        UserLevel item = gson.fromJson(list.optJSONObject(i).toString(), UserLevel.class);
                        levels.add(item);
                    }
                    updateLv();

                    // An empty list still counts as success but shows the "no data" message over
                    // the list.
                    if (list.length() == 0) {
                        emptyLayout.showMessage();
                    } else {
                        emptyLayout.hide();
                    }
                } else {
                    emptyLayout.setMessageStr(message).showMessage();
                }
            }
        });
    }

    /**
     * The adapter is created on the first reply and bound to levels; later replies only notify it,
     * since it already shares the list.
     */
    private void updateLv() {
        if (levelAdapter == null) {
            levelAdapter = new UserLevelAdapter(mContext, levels);
            lv.setAdapter(levelAdapter);
        } else {
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the last computed shortfall so the recharge callback can read it; each edit call
     * overwrites it.
     */
    public float need;

    public void edit(final int position) {
        final UserLevel level = levels.get(position);

        // For example, a level needing 500 with 319.4 stored points gives 180.6, which leads to
        // the recharge dialog; 600 stored points gives -100, which leads to the exchange
        // confirmation.
        need = TextUtil.formatMoney2Float(level.getPointsNeed()) - TextUtil.formatMoney2Float(CookiesSP.getCookies().getPayPoints());

        // Zero or negative means the stored balance covers the level's cost.
        if (need <= 0) {
            DialogUtil.showConfirmDialog(mContext, "立即消费" + level.getPointsNeed() + "积分，兑换" + level.getRankTypeNewName() + "?", new DialogUtil.OnConfirmClickListener() {
                @Override
                public void onOkClick() {
                    post(level.getCatId(), level.getRankTypeNew());
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            DialogUtil.showDialog(mContext, "提示", "还缺" + need + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.OnConfirmClickListener() {
                @Override
                public void onOkClick() {
                    // The shortfall is rounded up to whole points, e.g. 180.6 becomes 181.
                    RechargeActivity.launch(mContext, (int) Math.ceil(need));
                }

                @Override
                public void onCancelClick() {

                }
            });
        }


    }

    /**
     * Sends the category and target rank to agent_join and always shows the server message as an
     * alert. Only code "0" triggers req(true), which refreshes both the list and the stored
     * points.
     */
    public void post(String cat_id, String rank_type_new) {
        DialogUtil.showProgressDialog(mContext, "兑换中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", cat_id);
        map.put("rank_type_new", rank_type_new);
        HttpClientUtil.agent_join(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                DialogUtil.showAlertDialog(mContext, message);
                if ("0".equals(code)) {
                    req(true);
                }
            }
        });
    }

}
