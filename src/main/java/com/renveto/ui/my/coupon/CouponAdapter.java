/*
 * Binds one coupon row for the coupon lists, filling the same fields as the cart-check adapter. It
 * decides the row's look from Status and ExpireTime rather than a flag. Usable coupons get the ok
 * background, white text and no status icon. The rest keep the used background and gray text, plus
 * an icon that tells a used coupon from an expired one.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Coupon;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.StringUtil;

public class CouponAdapter extends MyBaseAdapter<Coupon> {

	private Context mContext;

	public CouponAdapter(Context context, List<Coupon> data) {
		super(context, data);
		mContext = context;
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_coupon_item;
	}

	@Override
	public void bindView(XHolder holder, Coupon t, int position, View convertView) {
		TextView amountLabel = (TextView) holder.findView(R.id.amountLabel);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView tipsTv = (TextView) holder.findView(x.jseven.R.id.tipsTv);
		View itemLL = holder.findView(R.id.itemLL);
		ImageView statusIv = (ImageView) holder.findView(R.id.statusIv);
		TextView tjTv = (TextView) holder.findView(R.id.tjTv);
		amountTv.setText(formatMoney(t.Amount));
		if (StringUtil.isNotEmpty(t.AmountBased)) {
			tjTv.setText("满" + formatMoney(t.AmountBased) + "可用");
		} else {
			tjTv.setText("");
		}
		nameTv.setText(t.CouponTitle);
		timeTv.setText("有效期：" + t.TimeLabel);
		tipsTv.setText(t.Brief);

		int tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_white);

		itemLL.setBackgroundResource(R.drawable.bg_coupon_used);

		// ExpireTime is parsed only when Status is "0", and is compared in seconds against the
		// current millisecond time divided by 1000. Long.valueOf throws on a null or non-numeric
		// ExpireTime. A coupon expiring exactly now still counts as usable, while a "0" coupon
		// past its expiry falls to the else branch.
		if ("0".equals(t.Status) && Long.valueOf(t.ExpireTime) >= Long.valueOf(System.currentTimeMillis() / 1000)) {
			itemLL.setBackgroundResource(R.drawable.bg_coupon_ok);
			tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_white);
			statusIv.setVisibility(View.GONE);
		} else {
			// Status "1" shows the used icon. Every other status, including an expired "0", shows
			// the expired icon.
			if ("1".equals(t.Status)) {
				tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_gray);
				statusIv.setVisibility(View.VISIBLE);
				statusIv.setImageResource(R.drawable.icon_coupon_used);
			} else {
				tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_gray);
				statusIv.setVisibility(View.VISIBLE);
				statusIv.setImageResource(R.drawable.icon_coupon_outtime);
			}
		}

		amountLabel.setTextColor(tColor);
		amountTv.setTextColor(tColor);
		nameTv.setTextColor(tColor);
		timeTv.setTextColor(tColor);
		tipsTv.setTextColor(tColor);
		tjTv.setTextColor(tColor);
	}

	/**
	 * Follows the same rules as the cart-check adapter's helper: "" for null or empty input.
	 * Endings of .00 or .0 lose their decimals ("50.0" gives "50"), and others get two ("9.9"
	 * gives "9.90").
	 */
	public static String formatMoney(String money) {
		String s = "";
		if (money != null && money.length() >= 1) {
			double num = Double.parseDouble(money);
			NumberFormat formater = null;
			if (money.endsWith(".00") || money.endsWith(".0")) {
				formater = new DecimalFormat("###,##0");
			} else {
				formater = new DecimalFormat("###,##0.00");
			}
			s = formater.format(num);
		}
		return s;
	}

}
