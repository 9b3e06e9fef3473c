/*
 * Wallet home screen. onCreate shows the cached balance and decides once, from the cached
 * withdrawable amount, whether the payout entry is shown. Every onResume calls user_info, copies
 * four money fields and the points into the stored Cookies, saves them, and then fills all amount
 * views from the stored copy. onClick sends each row tap to its own screen.
 */
package com.renveto.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.my.coupon.CouponTabActivity;
import com.renveto.ui.my.friends.PersonActivity;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.userlevel.PointTabActivity;
import com.renveto.ui.wallet.card.CardListActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.ui.wallet.recharge.RechargeLogActivity;
import com.renveto.ui.wallet.withdraw.WithdrawLogActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.TextUtil;

/**
 * 钱包首页
 */
public class MyWalletActivity extends BaseActivity {
    private TextView totalTv, waitMoneyTv, withdrawableTv, frozenMoneyTv, pointsTv;
    private View payoutLL, withdrawableLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_index);
        initView();
        totalTv.setText(CookiesSP.getCookies().getUserMoney());
        // The payout entry appears only at 100 or more, so 99.5 hides it and 100 shows it. This
        // check uses the cached value and is not repeated after the refresh.
        if (CookiesSP.getCookies().getWithdrawall() >= 100) {
            payoutLL.setVisibility(View.VISIBLE);
            // This replaces the listener initView registered for the same view, so initView must
            // run first. The else branch removes the click handler entirely.
            payoutLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardListActivity.launch(mContext, true);
                }
            });
        } else {
            payoutLL.setVisibility(View.GONE);
            payoutLL.setOnClickListener(null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on every return to this screen, so changes made in the recharge or
        // withdraw screens show after coming back.
        userInfo();
    }

    private void initView() {
        setTitle("返回", "我的钱包");
        totalTv = findView(R.id.totalTv);
        payoutLL = findView(R.id.payoutLL);
        withdrawableLL = findView(R.id.bLL);
        waitMoneyTv = findView(R.id.aTv);
        withdrawableTv = findView(R.id.bTv);
        frozenMoneyTv = findView(R.id.cTv);
        pointsTv = findView(R.id.pointsTv);
        setOnClickListener(R.id.aLL, R.id.bLL, R.id.cLL, R.id.rechargeLL, R.id.payoutLL, R.id.inviteLL, R.id.couponLL, R.id.cardLL);

        setOnClickListener(R.id.itemLayout01_wallet, R.id.itemLayout02_wallet, R.id.itemLayout03_wallet, R.id.itemLayout04_wallet
                , R.id.itemLayout05_wallet, R.id.itemLayout06_wallet);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aLL:
                // The "isfriend" flag is set to true for OrderTabActivity.
                Intent intent = new Intent(mContext, OrderTabActivity.class);
                intent.putExtra("isfriend", true);
                startActivity(intent);
                break;
            case R.id.cLL:
            case R.id.itemLayout02_wallet:
                startActivity(WithdrawLogActivity.class);
                break;
            case R.id.rechargeLL:
                startActivity(RechargeActivity.class);
                break;
            case R.id.inviteLL:
                startActivity(MyShareActivity.class);
                break;
            case R.id.couponLL:
                startActivity(CouponTabActivity.class);
                break;
            case R.id.cardLL:
                startActivity(CardListActivity.class);
                break;
            case R.id.itemLayout04_wallet:
                startActivity(AccountLogActivity.class);
                break;
            case R.id.itemLayout01_wallet:
                startActivity(RechargeLogActivity.class);
                break;
            case R.id.itemLayout03_wallet:
                PointTabActivity.launch(this, false);
                break;
            case R.id.itemLayout05_wallet:
                startActivity(PersonActivity.class);
                break;
            case R.id.itemLayout06_wallet:
                startActivity(CouponTabActivity.class);
                break;
        }
    }

    private void userInfo() {
        Map<String, String> map = new HashMap<>();
        HttpClientUtil.user_info(map, new MyHandler(mContext, false) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                if ("0".equals(code)) {
                    Gson gson = new Gson();
                    // The server UserInfo is parsed into a temporary Cookies object. Only the
                    // money and point fields below are merged, so all other stored fields are
                    // kept.
                    Cookies serverCookies = gson.fromJson(resultObject.optJSONObject("UserInfo").toString(), Cookies.class);

                    Cookies cookies = CookiesSP.getCookies();
                    cookies.setUserMoney(serverCookies.getUserMoney());
                    cookies.setFrozenMoney(serverCookies.getFrozenMoney());
                    cookies.setAdvanceMoney(serverCookies.getAdvanceMoney());
                    cookies.setPayPoints(serverCookies.getPayPoints());
                    CookiesSP.getInstance().save(cookies);

                    // Values are read back from the stored Cookies after saving. WaitMoney and
                    // Withdrawall are not copied from the reply, so their views show the
                    // previously stored values.
                    totalTv.setText(TextUtil.formatMoney(CookiesSP.getCookies().getUserMoney()));
                    // Appending "" turns the stored value into the string formatMoney takes.
                    waitMoneyTv.setText(TextUtil.formatMoney(CookiesSP.getCookies().getWaitMoney() + ""));
                    withdrawableTv.setText(TextUtil.formatMoney(CookiesSP.getCookies().getWithdrawall() + ""));
                    frozenMoneyTv.setText(TextUtil.formatMoney(CookiesSP.getCookies().getFrozenMoney() + ""));
                    pointsTv.setText(CookiesSP.getCookies().getPayPoints());
                }
            }
        });
    }
}
