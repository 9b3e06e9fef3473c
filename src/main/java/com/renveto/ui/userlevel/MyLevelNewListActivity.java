/*
 * Shows the user's agent rank. The screen has a header with the rank name, points progress and
 * privilege text, and a list of ranks loaded by the agent_rules call. onCreate fills the header
 * from cached cookie values and req loads the rules. updateLv then swaps in the matching rule,
 * moves the code-0 rule's brief into the privilege text and binds the list through
 * MyLevelNewListAdapter. The upgrade text compares needed and held points and offers a recharge
 * for any shortfall, while post submits a join request and reloads the rules on success.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.AgentRules;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.LevelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

/**
 * 我的等级
 */
public class MyLevelNewListActivity extends BaseActivity {

    private ListView listView;

    /**
     * Filled by req in server order and shared with the adapter, which renders this same list;
     * updateLv removes code-0 entries from it in place before binding or notifying.
     */
    private ArrayList<AgentRules> levels = new ArrayList<>();
    private MyLevelNewListAdapter levelAdapter;


    private ImageView levelIv;
    private TextView myLevelTv;
    private TextView pointTv, tqTv;
    private LevelLayout levelLayout01;

    // 总积分，升级需要积分
    private String points, nextpoints;
    /**
     * Rank code of the user, read once from the cookies; it is parsed as an integer and compared
     * with each rule's rank code, so both must be integer strings.
     */
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_new_list);
        // Both point values are cached strings that may carry decimals such as "120.00";
        // formatMoney trims them for display, while updateLv and updateLevel parse them as floats.
        nextpoints = CookiesSP.getCookies().getPointsNeed();
        points = CookiesSP.getCookies().getPayPoints();
        userType = CookiesSP.getCookies().getUserType();
        // initView must run before req and before the text updates below, since they and the
        // request callback write into the views it looks up.
        initView();
        req();
        String userTypeName = "普通";
        if (StringUtil.isNotEmpty(CookiesSP.getCookies().getUserTypeName())) {
            userTypeName = CookiesSP.getCookies().getUserTypeName();
        }
        myLevelTv.setText("我的等级：" + userTypeName);
        // With points "120.00" and nextpoints "500.0" this shows "120/500".
        pointTv.setText(formatMoney(points) + "/" + formatMoney(nextpoints));
    }

    private void initView() {
        setTitle("返回", "我的代理等级");
        levelIv = (ImageView) findView(R.id.levelIv);
        myLevelTv = (TextView) findView(R.id.myLevelTv);
        pointTv = (TextView) findView(R.id.pointTv);
        tqTv = (TextView) findView(R.id.tqTv);
        levelLayout01 = (LevelLayout) findView(R.id.levelLayout01);
        listView = (ListView) findView(R.id.listView);
        findView(R.id.updateTv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updateLevel();
            }

        });
        setOnClickListener(R.id.helpTv, R.id.pointLL);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pointLL:
                // Opens the points history on its first tab, since false selects tab 0 there.
                PointTabActivity.launch(this, false);
                break;
            case R.id.helpTv:
                startActivity(PointHelpActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Fetches all agent rules with an empty parameter map; on success the list is rebuilt from the
     * response array and updateLv refreshes both header and list.
     */
    private void req() {
        Map<String, String> map = new HashMap<String, String>();
        HttpClientUtil.agent_rules(map, new MyHandler(mContext) {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                Gson gson = new Gson();
                // A code of "0" means success. Any other code shows the server message and
                // leaves the list unchanged.
                if ("0".equals(code)) {
                    levels.clear();
                    for (int i = 0; i < list.length(); i++) {
                        AgentRules rule = gson.fromJson(list.optJSONObject(i).toString(), AgentRules.class);
                        levels.add(rule);
                    }

                    updateLv();
                } else {
                    DialogUtil.showAlertDialog(MyLevelNewListActivity.this, message);
                }
            }
        });
    }

    /**
     * Finds the first rule whose rank code equals userType. If one is found, it shows that rule's
     * logo, name and brief and sets the progress bar from the cookie point values. A user with no
     * matching rule keeps the rank name and progress text set in onCreate.
     */
    private void updateLv() {
        AgentRules myRules = null;
        for (int i = 0; i < levels.size(); i++) {
            if (Integer.valueOf(userType).intValue() == Integer.valueOf(levels.get(i).getRankCode()).intValue()) {
                myRules = levels.get(i);
                break;
            }
        }
        if (myRules != null) {
            ImageLoaderUtil.displayImage(myRules.getRuleLogo(), levelIv);
            myLevelTv.setText("我的等级：" + myRules.getRankName());
            tqTv.setText(myRules.getRuleBrief());
            // Picks the progress drawable by user type: 0 gives level 01, 50 gives 02, 100 and 150
            // both give 03, and any other code keeps the level 01 default.
            int userTypeCode = Integer.valueOf(CookiesSP.getCookies().getUserType());
            int res = R.drawable.my_progress_level_01;
            switch (userTypeCode) {
                case 0: {
                    res = R.drawable.my_progress_level_01;
                }
                break;
                case 50: {
                    res = R.drawable.my_progress_level_02;
                }
                break;
                case 100: {
                    res = R.drawable.my_progress_level_03;
                }
                break;
                case 150: {
                    res = R.drawable.my_progress_level_03;
                }
                break;
                default:
                    break;
            }
            levelLayout01.setProgressDrawable(res);
            levelLayout01.setProgress(CookiesSP.getCookies().getPayPoints(),
                    CookiesSP.getCookies().getPointsNeed());
        }

        // 等级代码为0的规则不进列表，其说明显示在特权栏
        for (int i = 0; i < levels.size(); i++) {
            if (Integer.valueOf(levels.get(i).getRankCode()) == 0) {
                tqTv.setText(levels.get(i).getRuleBrief());
                levels.remove(i);
            }
        }

        // The adapter is created once around the levels list; later loads change that same list
        // and only need a notify.
        if (levelAdapter == null) {
            levelAdapter = new MyLevelNewListAdapter(mContext, levels, userType);
            listView.setAdapter(levelAdapter);
        } else {
            levelAdapter.notifyDataSetChanged();
        }

        // E.g. nextpoints "500.00" and points "320.00" give 180, so the upgrade text is shown; at
        // 0 or below it is hidden.
        float need = TextUtil.formatMoney2Float(nextpoints) - TextUtil.formatMoney2Float(points);
        findView(R.id.updateTv).setVisibility(need <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shortfall from the last updateLevel call, kept in a field so the recharge listener reads it
     * when its button is pressed.
     */
    public float need;

    /**
     * 升级
     */
    public void updateLevel() {
        // With no shortfall a confirm dialog offers to spend the held points. Otherwise the dialog
        // shows the float shortfall, e.g. "还需180.0积分", and the recharge screen gets it cut to an
        // int, so 180.7 becomes 180.
        need = TextUtil.formatMoney2Float(nextpoints) - TextUtil.formatMoney2Float(points);
        if (need <= 0) {
            DialogUtil.showConfirmDialog(mContext, "立即消费" + points + "积分升级等级?", new DialogUtil.OnConfirmClickListener() {

                @Override
                public void onOkClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            DialogUtil.showDialog(mContext, "提示", "还需" + need + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.OnConfirmClickListener() {
                @Override
                public void onOkClick() {
                    RechargeActivity.launch(MyLevelNewListActivity.this.mContext, (int) need);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Shows a progress dialog, sends the category id and new rank type to agent_join, and shows
     * the server message whatever the result; a "0" code reloads the rules so list and header
     * reflect the new rank.
     */
    public void post(String cat_id, String rank_type_new) {
        DialogUtil.showProgressDialog(mContext, "兑换中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cat_id", cat_id);
        map.put("rank_type_new", rank_type_new);
        HttpClientUtil.agent_join(map, new MyHandler(mContext) {

            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                DialogUtil.showAlertDialog(MyLevelNewListActivity.this.mContext, message);
                if ("0".equals(code)) {
                    req();
                }
            }
        });
    }

    /**
     * 将类似12.00或12.0格式的金额数字变为12
     *
     * @param money
     * @return
     */
    public static String formatMoney(String money) {

        if (money == null || money.length() < 1) {
            money = "";
        } else {
            // Only a trailing ".00" or ".0" triggers trimming: "12.00" and "12.0" become "12",
            // while "12.50" is left alone; null or empty input returns an empty string.
            if (money.endsWith(".00")) {
                money = money.replace(".00", "");
            } else if (money.endsWith(".0")) {
                money = money.replace(".0", "");
            }
        }

        return money;
    }
}
