/*
 * Shows one order's full details and offers the actions that fit its state. launch passes the
 * order and the status label from the list, and onCreate keeps them. Each onResume requests the
 * order again by id; on success it replaces the order with the parsed response and redraws every
 * view through initValue. The status line always shows the label passed in at launch, not a value
 * from the response. Pay opens PayActivity, while cancel and confirm-receipt post to the server
 * and, on success, set OrderFragment's two static flags.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Order;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.PayActivity;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;
import com.renveto.view.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.base.WebActivity;
import x.jseven.util.DateUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

public class OrderDetailActivity extends BaseActivity {

    private TextView leftTv, rightTv;
    private View addressLL;
    private TextView usernameTv, areaTv, addressTv;
    private TextView orderIdTv, orderStatusTv, timeTv, beizhuTv;
    private TextView shopNameTv;
    private MyListView listView;
    private TextView expressTv, totalTv;
    private TextView goodsPriceTv, feePriceTv, couponPriceTv;

    /**
     * id drives each reload, t is replaced by every successful response, and orderStatusStr stays
     * as it was passed at launch.
     */
    private String id;
    private Order t;
    private String orderStatusStr;


    public static void launch(Context mContext, String id, Order t, String orderStatusStr) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        // The id extra is taken from the order's OrderId, not from the id argument, so t must be
        // non-null and the id argument is not read.
        intent.putExtra("id", t.OrderId);
        // The order goes in as a Serializable extra and onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra("order", t);
        intent.putExtra("orderStatusStr", orderStatusStr);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        id = getIntent().getStringExtra("id");
        t = (Order) getIntent().getSerializableExtra("order");
        orderStatusStr = getIntent().getStringExtra("orderStatusStr");
        // initView only finds the views and hides the buttons; values are filled in once the
        // server answers.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from PayActivity, so the screen reloads
        // whatever state the server now reports.
        req(true);
    }

    private void initView() {
        setTitle("返回", "订单详情");
        addressLL = (View) findView(R.id.addressLL);
        usernameTv = (TextView) findView(R.id.usernameTv);
        areaTv = (TextView) findView(R.id.areaTv);
        addressTv = (TextView) findView(R.id.addressTv);
        orderIdTv = (TextView) findView(R.id.orderIdTv);
        orderStatusTv = (TextView) findView(R.id.orderStatusTv);
        timeTv = (TextView) findView(R.id.timeTv);
        beizhuTv = (TextView) findView(R.id.beizhuTv);
        shopNameTv = (TextView) findView(R.id.shopNameTv);
        listView = (MyListView) findView(R.id.listView);
        expressTv = (TextView) findView(R.id.expressTv);
        totalTv = (TextView) findView(R.id.totalTv);
        goodsPriceTv = (TextView) findView(R.id.goodsPriceTv);
        feePriceTv = (TextView) findView(R.id.feePriceTv);
        couponPriceTv = (TextView) findView(R.id.couponPriceTv);

        leftTv = (TextView) findView(R.id.leftTv);
        // Both buttons stay hidden until initValue has decided which ones apply.
        leftTv.setVisibility(View.GONE);
        rightTv = (TextView) findView(R.id.rightTv);
        rightTv.setVisibility(View.GONE);
        rightTv.setText("立即支付");
        rightTv.setClickable(false);
    }

    protected void initValue() {

        // Pickup orders hide the whole address block.
        addressLL.setVisibility(t.isZiti() ? View.GONE : View.VISIBLE);
        areaTv.setVisibility(View.VISIBLE);
        usernameTv.setText(t.Consignee + "   " + t.Mobile);
        areaTv.setText(LLpayCityWheelHelper.getInstance(mContext).check(t.Province, t.City, t.District));
        addressTv.setText(t.Address);

        if (t.isZiti()) {
            orderIdTv.setText(StringUtil.getHtml4Color("#d5282e", "订单号：" + t.OrderSn, "  [自提]"));
        } else {
            orderIdTv.setText("订单号：" + t.OrderSn);
        }


        orderStatusTv.setText("订单状态：" + orderStatusStr);
        timeTv.setText("下单时间：" + DateUtil.getStrTime(t.AddTime, DateUtil.dateFormatYMDHM));
        beizhuTv.setText("备注：" + t.Beizhu);

        int totalNum = 0;
        for (int j = 0; j < t.GoodsList.size(); j++) {
            totalNum += Float.valueOf(t.GoodsList.get(j).GoodsNumber);
        }

        // Unlike the list row, this text has no brackets and no coupon part, and it is filled for
        // pickup orders too. "0" gives the free-shipping text, and an empty fee gives an empty
        // string.
        String feeStr = "";
        if (StringUtil.isNotEmpty(t.ShippingFee)) {
            feeStr += Float.valueOf(t.ShippingFee) > 0 ? "邮费" + TextUtil.formatMoney(t.ShippingFee) + "元" : "包邮";
        }

        shopNameTv.setText(t.SupplierName);
        expressTv.setText(feeStr);
        goodsPriceTv.setText("￥" + TextUtil.formatMoney(t.GoodsAmount));
        feePriceTv.setText("￥" + TextUtil.formatMoney(t.ShippingFee));
        couponPriceTv.setText("￥" + TextUtil.formatMoney(t.CouponMoney));
        totalTv.setText(TextUtil.getHtml4Color("#d5282e", "订单金额：", "￥" + TextUtil.formatMoney(t.TotalAmount)));

        // When any invoices are present, goods are shown grouped by invoice; otherwise the plain
        // goods list is shown.
        if (t.InvoiceList != null && t.InvoiceList.size()>=1) {
            listView.setAdapter(new OrderDetailGroupAdapter(mContext, t.InvoiceList));
        }else{
            listView.setAdapter(new OrderDetailAdapter(mContext, t.GoodsList));
        }

        // initValue runs on every reload, so both buttons are hidden again before the rules below
        // choose what to show.
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        //待付款
        if ("0".equals(t.PayStatus)) {
            // Pay is offered whenever PayStatus is "0", whatever OrderStatus is. Only the closed
            // check further down removes it, for status "3".
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("立即支付");
            rightTv.setClickable(true);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order_pay(t);
                }
            });
        } else if ("1".equals(t.OrderStatus) && "2".equals(t.ShippingStatus)) {
            // Confirm-receipt is offered only for OrderStatus "1" with ShippingStatus "2", after a
            // confirmation dialog.
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("确定收货");
            rightTv.setClickable(true);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDialog(mContext, "温馨提示", "确定收货后，将不能进行退换货？", "取消", "确定收货", new DialogUtil.OnConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            order_received(t);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                }
            });
        }

        // Cancel needs both OrderStatus "0" and PayStatus "0". Tracking needs a shipped order with
        // a URL that is not a pickup order.
        if (("0".equals(t.OrderStatus) && "0".equals(t.PayStatus))) {
            leftTv.setVisibility(View.VISIBLE);
            leftTv.setText("取消订单");
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showConfirmDialog(mContext, "取消订单？", new DialogUtil.OnConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            order_cancel(t);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                }
            });
        } else if ("1".equals(t.OrderStatus) && "2".equals(t.ShippingStatus) && StringUtil.isNotEmpty(t.ShippingUrl) && !t
            .isZiti()) {
            // With invoices listed, tracking is made INVISIBLE rather than GONE: it takes
            // no clicks but still keeps its space, and because it is not GONE the action bar stays
            // visible.
            if (t.InvoiceList != null && t.InvoiceList.size()>=1) {
                leftTv.setVisibility(View.INVISIBLE);
            }else{
                leftTv.setVisibility(View.VISIBLE);
            }
            leftTv.setText("查看物流");
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field t is read at click time, so the URL comes from the latest loaded
                    // order.
                    WebActivity.launch(mContext, "查看物流", OrderDetailActivity.this.t.ShippingUrl);
                }
            });
        }


        // A closed order hides both buttons, overriding the rules above.
        if ("3".equals(t.OrderStatus)) {
            leftTv.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
        }

        // The bar is hidden only when both buttons are GONE. For example, a shipped pickup order
        // has left GONE and right visible, so the bar stays; a closed order hides it.
        if (leftTv.getVisibility() == View.GONE && rightTv.getVisibility() == View.GONE) {
            findView(R.id.actionLL).setVisibility(View.GONE);
        } else {
            findView(R.id.actionLL).setVisibility(View.VISIBLE);
        }

    }


    private void req(final boolean show) {
        // A progress dialog opens on every load, including each resume.
        DialogUtil.showProgressDialog(mContext, "加载中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", id);

        HttpClientUtil.order_info(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                // Code "0" marks success, and only then is the screen redrawn.
                if ("0".equals(code)) {
                    Gson gson = new Gson();
                    // The launched order is replaced by the response's Info object, and all views
                    // are then drawn from it.
                    t = gson.fromJson(resultObject.optJSONObject("Info").toString(), Order.class);
                    initValue();
                } else {
                    // The show flag only decides whether an error is shown; onResume always passes
                    // true.
                    if (show) DialogUtil.showAlertDialog(mContext, message);
                }
            }
        });
    }


    /**
     * 付款
     *
     * @param order
     */
    public void order_pay(Order order) {
        // The whole order object is handed to PayActivity; this screen makes no request of its own
        // for paying.
        Intent intent = new Intent(mContext, PayActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }


    /**
     * 取消订单
     *
     * @param order
     */
    public void order_cancel(final Order order) {
        DialogUtil.showProgressDialog(mContext, "取消中...");
        Map<String, String> map = new HashMap<String, String>();
        // The request carries only the order id.
        map.put("order_id", order.OrderId);

        HttpClientUtil.order_cancel(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    DialogUtil.showAlertDialog(mContext, "取消成功", new DialogUtil.OnConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            // The flags are set and the screen closes only when the user dismisses
                            // the success alert.
                            OrderFragment.isPayResult = true;
                            OrderFragment.isPayResult4FriendsOrder = true;
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });

                } else {
                    // On failure the server message is shown and the screen stays open.
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }
        });
    }

    /**
     * 确认收货
     *
     * @param order
     */
    public void order_received(final Order order) {
        DialogUtil.showProgressDialog(mContext, "确定中...");
        Map<String, String> map = new HashMap<String, String>();
        // The request carries only the order id, as in cancel.
        map.put("order_id", order.OrderId);

        HttpClientUtil.order_received(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    // Only the button is updated after a successful receipt; the status label and
                    // the left button stay as they were until the next reload. The lists reload on
                    // resume.
                    DialogUtil.showAlertDialog(mContext, "收货成功");
                    // Here the flags are set at once, without waiting for the alert, and the
                    // screen stays open.
                    OrderFragment.isPayResult = true;
                    OrderFragment.isPayResult4FriendsOrder = true;
                    //操作后更新订单状态
                    rightTv.setText("已完成");
                    rightTv.setClickable(false);
                    rightTv.setOnClickListener(null);
                } else {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }
        });
    }
}
