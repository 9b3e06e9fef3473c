/*
 * Shows the outcome of a payment with a success or failure icon and a message, then routes the
 * user back. Both buttons set OrderFragment's static pay-result flags before finishing. The
 * confirm button also closes the cart and opens the order tabs when the order id is empty.
 */
package com.renveto.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.my.order.OrderFragment;
import com.renveto.ui.my.order.OrderTabActivity;

import x.jseven.util.StringUtil;

public class PayResultActivity extends BaseActivity
{
    public String id = "0";
    public boolean isok = true;
    public String msg = "";

    private TextView msgTv;
    private ImageView isokIv;

    /**
     * Starts the result screen and finishes the caller, so mContext must be an Activity.
     */
    public static void launchAndFinish(Context mContext, String orderid, boolean isSuccess, String payMsg)
    {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("id", orderid);
        intent.putExtra("isok", isSuccess);
        intent.putExtra("msg", payMsg);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pay_result);
        id = getIntent().getStringExtra("id");
        // Defaults to success when the flag is missing.
        isok = getIntent().getBooleanExtra("isok", true);
        msg = getIntent().getStringExtra("msg");
        // Must run before the icon and message are set, since it binds those views.
        initView();
        isokIv.setImageResource(isok ? R.drawable.cart_ic_success : R.drawable.cart_ic_fail);
        msgTv.setText(msg);
    }

    public void initView()
    {
        setTitle("返回", "支付结果");
        msgTv = (TextView) findView(R.id.msgTv);
        isokIv = (ImageView) findView(R.id.isokIv);
        setOnClickListener(R.id.orderTv, x.jseven.R.id.confirmTv);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case x.jseven.R.id.confirmTv:
                OrderFragment.isPayResult = true;
                OrderFragment.isPayResult4FriendsOrder = true;
                OrderFragment.isPaySuccess = isok;
            	// PayCheckActivity passes an empty id, so a payment made from that flow takes this
            	// branch.
            	if(StringUtil.isEmpty(id))
            	{
                    CartActivity.toFinish();
                    startActivity(OrderTabActivity.class);
            	}
                finish();
                break;
            case R.id.orderTv:
                OrderFragment.isPayResult = true;
                OrderFragment.isPayResult4FriendsOrder = true;
                OrderFragment.isPaySuccess = isok;
                finish();
                break;
            default:
                break;
        }
    }
}
