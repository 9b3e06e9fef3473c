/*
 * Confirms a cart order before payment. It takes the delivery address or pickup contact from the
 * launching intent and the selected cart items from CartFragment.selects, then asks the server to
 * price them. It shows the per-shop lines, coupons, shipping and amount due, places the order, and
 * hands the returned order id to the inherited pay2 routine. The selection is joined into one
 * comma-separated id string in onCreate, and both the pricing request (cart_check) and the order
 * request (cart_done) reuse it. Views must be bound in initView before any server reply reaches
 * updateUI, and the balance is refetched on each onResume.
 */
package com.renveto.ui.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.bean.backup.Address;
import com.renveto.bean.backup.CartPro;
import com.renveto.bean.backup.CartShop;
import com.renveto.bean.backup.Coupon;
import com.renveto.bean.backup.UserInfo;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;
import com.renveto.ui.my.coupon.Coupon4CartCheckActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.MyListView;
import com.renveto.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

/**
 * 订单确认
 */
public class PayCheckActivity extends BasePayActivity
{
    public Address address;
    /**
     * Filled only from the cart_check reply and cleared before each refill, so repeated checks
     * don't duplicate shops.
     */
    private ArrayList<CartShop> shopList4CartCheck = new ArrayList<CartShop>();//购物车批发商订单->确认信息
    /**
     * Holds the usable coupons first and then the unusable ones marked unusable, so its size can
     * exceed couponNum.
     */
    private ArrayList<Coupon> couponList4CartCheck = new ArrayList<Coupon>();//购物车批发商订单->确认信息->优惠券和不可用优惠券
    private EditText beizhuEt;
    private View couponLL;

    private MyRadioGroup payRadioGroup;
    private MyListView listView;
    private PayCheckAdapter payCheckAdapter;
    private TextView totalPriceTv, feePriceTv, couponTv,couponMoneyTv,couponPriceTv, payPriceTv, usermoneyTv;
    private Coupon coupon;
    /**
     * Counts only usable coupons; it is taken before the unusable ones are appended to the shared
     * list.
     */
    private int couponNum;
    /**
     * All four are recomputed from scratch in updateUI; payPrice is the figure toPayAction
     * compares with the account balance.
     */
    private float totalPrice, feePrice,couponPrice, payPrice;
    /**
     * Read by PayCheckAdapter through its context to decide how each shop's shipping line reads.
     */
    public boolean is_ziti;
    public String contact_phone;
    public String cartid_list;
    private TextView confirmTv;
    /**
     * Channel code handed to pay2: 1, 2 and 3 for the pay4Alipay, pay4LL and pay4Wx buttons, -1
     * for balance; it stays 3 until the radio group reports a change.
     */
    private int payType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pay_check);
        address = (Address) getIntent().getSerializableExtra("address");
        is_ziti = getIntent().getBooleanExtra("is_ziti", false);
        contact_phone = getIntent().getStringExtra("contact_phone");

        // Must run before cart_check, which sends cartid_list as sale_list; initView must also
        // come first because the cart_check reply calls updateUI on the bound views.
        initCartIdList();
        initView();
        cart_check();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Also runs right after onCreate, so the balance is fetched on first display and again
        // whenever the user comes back, for example from the recharge screen.
        getUserInfo();
    }

    /**
     * Joins the CartId of every product in every selected shop with commas. For example, products
     * 11 and 12 give "11,12,", and the trailing comma is cut to leave "11,12". With no products
     * the buffer is empty, nothing ends with a comma, and cartid_list stays null. The subtotal
     * summed into totalPrice here is replaced once the server reply is handled.
     */
    private void initCartIdList()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < CartFragment.selects.size(); i++)
        {
            for (int j = 0; j < CartFragment.selects.get(i).getPros().size(); j++)
            {
                sb.append(CartFragment.selects.get(i).getPros().get(j).CartId).append(",");
            }
            totalPrice += CartFragment.selects.get(i).getSubAmount();
        }
        String temps = sb.toString();
        if (temps.endsWith(","))
        {
            cartid_list = temps.substring(0, temps.length() - 1);
        }
    }

    private void initView()
    {
        setTitle("返回", "确认订单");
        // 收货地址，自提时显示联系电话
        TextView usernameTv = (TextView) findView(R.id.usernameTv);
        TextView areaTv = (TextView) findView(R.id.areaTv);
        TextView addressTv = (TextView) findView(R.id.addressTv);
        // Without an address the screen is laid out as store pickup, with the contact phone shown
        // in the area line instead.
        if (address != null)
        {
            usernameTv.setText("收货人：" + address.Consignee + "  " + address.Mobile);
            areaTv.setText(LLpayCityWheelHelper.getInstance(mContext).check(address.Province, address.City, address.District));
            addressTv.setText(address.Address);
        }
        else
        {
            usernameTv.setText("到店自提");
            areaTv.setText("联系人电话：" + contact_phone);
        }
        listView = (MyListView) findView(R.id.listView);
        couponLL = findView(R.id.couponLL);
        couponTv = (TextView) findView(R.id.couponTv);
        couponMoneyTv = (TextView) findView(R.id.couponMoneyTv);
        // Hidden until updateUI first runs, so the coupon row can't be tapped before the server
        // has supplied coupons.
        couponLL.setVisibility(View.GONE);
        couponLL.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list also holds unusable coupons, so this alert appears only when the server
                // returned neither kind.
                if (couponList4CartCheck.size() == 0)
                {
                    DialogUtil.showAlertDialog(mContext, "暂无可用优惠券");
                }
                else
                {
                    Coupon4CartCheckActivity.launch(mContext, couponList4CartCheck, new Coupon4CartCheckActivity.OnSelectListener()
                    {
                        @Override
                        public void onSelect(Coupon coupon)
                        {
                            // A null selection clears any chosen coupon; either way updateUI
                            // recomputes the discount and the amount due.
                            if (coupon == null)
                            {
                                PayCheckActivity.this.coupon = null;
                                couponMoneyTv.setText("");
                                updateUI();
                            }
                            else
                            {
                                PayCheckActivity.this.coupon = coupon;
                                couponMoneyTv.setText("￥" + TextUtil.formatMoney(coupon.Amount));
                                updateUI();
                            }

                        }
                    });
                }

            }
        });
        payRadioGroup = (MyRadioGroup) findView(R.id.payRadioGroup);
        payRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId)
            {
                // Any id other than the three external buttons, pay4Balance included, yields -1,
                // which toPayAction treats as balance payment.
                switch (checkedId)
                {

                    case R.id.pay4Alipay:
                        payType = 1;
                        break;
                    case R.id.pay4LL:
                        payType = 2;
                        break;
                    case R.id.pay4Wx:
                        payType = 3;
                        break;
                    case R.id.pay4Balance:
                        payType = -1;//使用余额
                        break;
                    default:
                        payType = -1;
                        break;
                }
            }
        });
        totalPriceTv = (TextView) findView(R.id.totalPriceTv);
        feePriceTv = (TextView) findView(R.id.feePriceTv);
        couponPriceTv = (TextView) findView(R.id.couponPriceTv);
        payPriceTv = (TextView) findView(R.id.amountTv);
        // Tapping the amount re-requests pricing from the server.
        payPriceTv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cart_check();
            }
        });
        usermoneyTv = (TextView) findView(R.id.usermoneyTv);
        beizhuEt = (EditText) findView(R.id.beizhuEt);
        confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);
        confirmTv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toPayAction();
            }
        });
    }

    /**
     * Sends the pickup flag as "1" or "0", the contact phone, the cart ids and, when present, the
     * address id. On a "0" code it rebuilds the shop and coupon lists from Info and redraws. Other
     * codes show the server message, and a transport failure only closes the progress dialog.
     */
    public void cart_check()
    {
        DialogUtil.showProgressDialog(mContext, "加载订单数据...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("is_ziti", is_ziti ? "1" : "0");
        map.put("contact_phone", contact_phone);
        map.put("sale_list", cartid_list);
        if (address != null)
        {
            map.put("address_id", address.AddressId);
        }
        HttpClientUtil.cart_check(map, new MyHandler(mContext)
        {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
            {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code))
                {
                    JSONObject object = resultObject.optJSONObject("Info");
                    JSONArray shoplist = object.optJSONArray("SheetList");
                    shopList4CartCheck.clear();
                    for (int i = 0; i < shoplist.length(); i++)
                    {
                        CartShop cartShop = gson.fromJson(shoplist.optJSONObject(i).toString(), CartShop.class);
                        shopList4CartCheck.add(cartShop);
                    }
                    JSONArray couponlist = object.optJSONArray("CouponList");
                    couponList4CartCheck.clear();
                    for (int i = 0; i < couponlist.length(); i++)
                    {
                        Coupon coupon = gson.fromJson(couponlist.optJSONObject(i).toString(), Coupon.class);
                        couponList4CartCheck.add(coupon);
                    }
                    couponNum = couponList4CartCheck.size();
                    JSONArray unusableCouponList = object.optJSONArray("UnusableCouponList");
                    for (int i = 0; i < unusableCouponList.length(); i++)
                    {
                        Coupon coupon = gson.fromJson(unusableCouponList.optJSONObject(i).toString(), Coupon.class);
                        // Flagged so the coupon picker can tell these apart from the usable ones
                        // in the same list.
                        coupon.unusable = true;
                        couponList4CartCheck.add(coupon);
                    }
                    // updateUI overwrites this right away with the sum of the shops' subtotals.
                    totalPrice = string2float(object.optString("TotalAmount"));
                    updateUI();
                }
                else
                {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                DialogUtil.closeProgressDialog();
            }

        });
    }

    /**
     * Derives every figure again from shopList4CartCheck and the chosen coupon rather than
     * adjusting earlier values, so any change can simply call it. The adapter is recreated over
     * the same list on each call.
     */
    protected void updateUI()
    {
        couponLL.setVisibility(View.VISIBLE);
        payCheckAdapter = new PayCheckAdapter(mContext, shopList4CartCheck);
        listView.setAdapter(payCheckAdapter);
        if (couponNum > 0)
        {
            couponTv.setText(TextUtil.getHtml4Color("#d5282e", "优惠券", "(" + couponNum + "张可用)"));
        }
        else
        {
            couponTv.setText(TextUtil.getHtml4Color("#d5282e", "优惠券", "(暂无可用)"));
        }

        totalPrice = 0;
        feePrice = 0;
        if (coupon != null)
        {
            couponPrice = TextUtil.formatMoney2Float(coupon.Amount);
        }
        else
        {
            couponPrice = 0;
        }
        for (int i = 0; i < shopList4CartCheck.size(); i++)
        {
            totalPrice += shopList4CartCheck.get(i).getSubAmount();
            // Only positive shipping fees are added, so a zero or negative fee contributes
            // nothing.
            if (shopList4CartCheck.get(i).getShippingFee() > 0)
            {
                feePrice += shopList4CartCheck.get(i).getShippingFee();
            }
        }
        totalPriceTv.setText("￥" + TextUtil.formatMoney(String.valueOf(totalPrice)));
        feePriceTv.setText("￥" + formatMoney(String.valueOf(feePrice)));
        // The discount is capped at the goods total, not the total with shipping, so shipping
        // still remains to pay. For example, goods 100, shipping 10 and a 120 coupon give
        // couponPrice 100 and payPrice 10.
        if (couponPrice >= totalPrice)
        {
            couponPrice = totalPrice;
        }
        couponPriceTv.setText("￥" + formatMoney(String.valueOf(couponPrice)));
        payPrice = totalPrice + feePrice - couponPrice;
        payPriceTv.setText("￥" + TextUtil.formatMoney(String.valueOf(payPrice)));
    }

    /**
     * Returns TextUtil's formatting unchanged, except that a result of exactly "0.00" becomes "0";
     * used for the shipping and discount lines.
     */
    public String formatMoney(String money)
    {
        String result = TextUtil.formatMoney(money);
        if ("0.00".equals(result))
        {
            result = result.replace("0.00", "0");
        }
        return result;
    }

    private void toPayAction()
    {
        // For balance payment, offers a recharge when a loaded balance is below a nonzero amount
        // due, and otherwise asks for confirmation first. If the balance hasn't loaded yet, the
        // check is skipped and the confirmation appears.
        if (payType == -1)//余额
        {

            if (userInfo != null && payPrice != 0 && Float.valueOf(userInfo.getUserMoney()) < payPrice)
            {
                DialogUtil.showAlertDialog(mContext, "余额不足，立即充值？", new DialogUtil.OnConfirmClickListener()
                {
                    @Override
                    public void onOkClick()
                    {
                        RechargeActivity.launch(mContext, 0);
                    }

                    @Override
                    public void onCancelClick()
                    {
                    }
                });
            }
            else
            {
                DialogUtil.showConfirmDialog(mContext, "确定支付 ？", new DialogUtil.OnConfirmClickListener()
                {
                    @Override
                    public void onOkClick()
                    {
                        cart_done();
                    }

                    @Override
                    public void onCancelClick()
                    {
                    }
                });
            }
        }
        else
        {
            // External channels place the order without a confirmation dialog.
            cart_done();
        }
    }

    /**
     * Set from the cart_done reply and passed to pay2.
     */
    private String orderid;

    /**
     * Places the order with the same cart ids, address and pickup data as cart_check. The coupon
     * id is added only when a chosen coupon has a non-empty id, and the note only when it is
     * non-blank after trimming. A "0" code hands payType and the new OrderId to pay2; any other
     * code shows the server message.
     */
    public void cart_done()
    {
        DialogUtil.showProgressDialog(mContext, "核算中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sale_list", cartid_list);
        if (address != null)
        {
            map.put("address_id", address.AddressId);
        }
        map.put("is_ziti", is_ziti ? "1" : "0");
        map.put("contact_phone", contact_phone);
        if (coupon != null && StringUtil.isNotEmpty(coupon.CouponId))
        {
            map.put("coupon_id", coupon.CouponId);
        }
        String beizhu = beizhuEt.getText().toString().trim();
        if (StringUtil.isNotEmpty(beizhu))
        {
            map.put("beizhu", beizhu);
        }
        HttpClientUtil.cart_done(map, new MyHandler(mContext, false)
        {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
            {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code))
                {
                    orderid = resultObject.optString("OrderId");
                    pay2(payType, orderid);
                }
                else
                {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                DialogUtil.closeProgressDialog();
            }
        });
    }


    /**
     * Replaces this screen with the result screen. The empty order id makes its confirm button
     * close the cart and open the order tabs.
     */
    @Override
    public void onPayResult(boolean isSuccess, String tips)
    {
        super.onPayResult(isSuccess, tips);
        PayResultActivity.launchAndFinish(mContext, "", isSuccess, tips);

    }

    /**
     * Stays null until a user_info request succeeds; a later failed refresh keeps the previous
     * value.
     */
    private UserInfo userInfo;

    /**
     * Requests the current user's info using the userid from the stored cookies. Success, a
     * non-"0" code and the handled failure all end in initUserInfo, so the balance line is redrawn
     * in each case.
     */
    private void getUserInfo()
    {
        DialogUtil.showProgressDialog(mContext, "加载中...");
        // The querying text is shown only before the first successful load, so a refresh keeps the
        // last known balance on screen.
        if (userInfo == null)
        {
            usermoneyTv.setText("账户余额支付 (账户余额：查询中...");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CookiesSP.getCookies().getUserid());
        HttpClientUtil.user_info(map, new MyHandler(mContext)
        {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray)
            {
                super.onOk(resultObject, code, message, resultArray);
                if ("0".equals(code))
                {
                    userInfo = new Gson().fromJson(resultObject.optJSONObject("UserInfo").toString(), UserInfo.class);

                    initUserInfo();
                }
                else
                {
                    DialogUtil.showAlertDialog(mContext, message);
                    initUserInfo();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                initUserInfo();
            }
        });
    }

    /**
     * With no info, the line becomes a retry button that calls getUserInfo again; once info is
     * loaded, it shows the balance and drops the click listener.
     */
    protected void initUserInfo()
    {
        if (userInfo == null)
        {
            usermoneyTv.setText("获取余额失败，点击重试");
            usermoneyTv.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    getUserInfo();
                }
            });
        }
        else
        {
            usermoneyTv.setText("账户余额支付 (账户余额 " + userInfo.getUserMoney() + "元)");
            usermoneyTv.setOnClickListener(null);
        }
    }

}
