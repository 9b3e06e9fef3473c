/*
 * Shows a checkout screen for one order passed in the intent and lets the user choose a payment
 * channel before paying. The account balance is fetched on every resume, and the confirm button is
 * enabled only once a balance has loaded. Confirming with balance payment when the balance is
 * below a positive total offers a recharge instead, and any other choice goes to pay with the
 * order id. The payment result is forwarded to PayResultActivity.
 */
package com.renveto.ui.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.bean.backup.Order;
import com.renveto.bean.backup.UserInfo;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.MyRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;

public class PayActivity extends BasePayActivity {
	private String order_id;
	private int payType = 3;// -1余额支付；1支付宝支付；2 LL 支付；3微信支付
	private Order order;
	private UserInfo userInfo;
	private TextView usernameTv,areaTv,addressTv,amountTv,usermoneyTv,confirmTv;
	private MyRadioGroup payRadioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_pay);
		// The intent must carry a serializable Order under "order"; its OrderId is kept for pay
		// and for the result page.
		order=(Order) getIntent().getSerializableExtra("order");
		order_id=order.OrderId;
		initView();
		initOrderInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here means returning from the recharge screen shows the new balance.
		getUserInfo();
	}
	
	private void initView() {
		setTitle("返回", "立即支付");
		//确认按钮在获取余额成功的回调中启用
		usernameTv = (TextView) findView(R.id.usernameTv);
		areaTv = (TextView) findView(R.id.areaTv);
		addressTv = (TextView) findView(R.id.addressTv);
		amountTv = (TextView) findView(R.id.amountTv);
		usermoneyTv = (TextView) findView(R.id.usermoneyTv);
		confirmTv=(TextView) findView(x.jseven.R.id.confirmTv);
		confirmTv.setEnabled(false);
		confirmTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: balance payment, total "50.00" and balance "20" gives 20 < 50, so the
				// recharge prompt appears; with no balance loaded the check is skipped and pay
				// runs.
				if (payType == -1 && userInfo != null && Float.valueOf(order.TotalAmount)>0 && Float.valueOf(userInfo.getUserMoney()) < Float.valueOf(order.TotalAmount)) {
					//余额不足
					DialogUtil.showAlertDialog(mContext, "余额不足，立即充值？", new DialogUtil.OnConfirmClickListener() {
						
						@Override
						public void onOkClick() {
							RechargeActivity.launch(mContext, 0);
						}
						
						@Override
						public void onCancelClick() {
						}
					});
				} else {
					pay(payType, order_id);
				}
			}
		});
		payRadioGroup=(MyRadioGroup) findView(R.id.payRadioGroup);
		payRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay4Wx:
					payType=3;
					break;
				case R.id.pay4Balance:
					payType=-1;
					break;
				case R.id.pay4Alipay:
					payType=1;
					break;
				case R.id.pay4LL:
					payType=2;
					break;
				// Any unrecognised button falls back to balance payment.
				default:
					payType=-1;
					break;
				}
			}
		});
	}

	private void initOrderInfo() {
		int totalNum=0;
		for (int j = 0; j < order.GoodsList.size(); j++) {
			// The compound assignment adds a float to an int and truncates the sum back to int;
			// e.g. quantities "2" and "3" give 5.
			totalNum+=Float.valueOf(order.GoodsList.get(j).GoodsNumber);
		}
		usernameTv.setText("订单号：" + order.OrderSn);
		areaTv.setText("数量：" + totalNum + "件");
		addressTv.setText("订单总价：￥" + order.TotalAmount);
		amountTv.setText("￥" + order.TotalAmount);
	}
	
	private void getUserInfo() {
		DialogUtil.showProgressDialog(mContext, "加载中...");
		// The placeholder is shown only before the first load, so a refresh keeps the previous
		// balance text on screen.
		if (userInfo==null) {
			usermoneyTv.setText("账户余额支付 (账户余额：查询中...");
		}
		Map<String, String> map=new HashMap<String, String>();
		map.put("userid", CookiesSP.getCookies().getUserid());
		HttpClientUtil.user_info(map , new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray resultArray) {
				super.onOk(resultObject, code, message, resultArray);
				if ("0".equals(code)) {
					// Only the "UserInfo" object of the result is parsed with Gson.
					userInfo=new Gson().fromJson(resultObject.optJSONObject("UserInfo").toString(), UserInfo.class);
					initUserInfo();
				} else {
					// On a non-zero code userInfo keeps its old value; with none loaded the label
					// offers a retry.
					DialogUtil.showAlertDialog(mContext, message);
					initUserInfo();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A transport failure takes the same path as an error code, leaving userInfo
				// unchanged.
				initUserInfo();
			}
		});
	}
	
	/**
	 * The only place confirmTv is enabled; once a balance has loaded it stays enabled, because a
	 * later failed refresh keeps userInfo set.
	 */
	protected void initUserInfo() {
		if (userInfo==null) {
			usermoneyTv.setText("获取余额失败，点击重试");
			usermoneyTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getUserInfo();
				}
			});
		}else{
			usermoneyTv.setText("账户余额支付 (账户余额 "+userInfo.getUserMoney()+"元)");
			// Clearing the listener stops a loaded balance label from triggering further fetches.
			usermoneyTv.setOnClickListener(null);
			confirmTv.setEnabled(true);
		}
	}

	@Override
	public void onPayResult(boolean isSuccess, String tips) {
		// Success and failure both go to PayResultActivity with the order id and the tips text.
		PayResultActivity.launchAndFinish(mContext, order_id, isSuccess, tips);
	}

}
