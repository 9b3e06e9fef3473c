/*
 * Binds one coupon row for the cart-check picker: amount, optional spend threshold, title,
 * validity label and brief. It then colours the row by the coupon's unusable flag. formatMoney
 * turns the amount strings into display text.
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

public class Coupon4CartCheckAdapter extends MyBaseAdapter<Coupon> {

	private Context mContext;

	public Coupon4CartCheckAdapter(Context context, List<Coupon> data) {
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
		TextView tjTv = (TextView) holder.findView(R.id.tjTv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView tipsTv = (TextView) holder.findView(x.jseven.R.id.tipsTv);
		View itemLL = holder.findView(R.id.itemLL);
		ImageView statusIv = (ImageView) holder.findView(R.id.statusIv);
		amountTv.setText(formatMoney(t.Amount));
		// The threshold line is cleared when there is none, so a recycled row drops an earlier
		// coupon's text.
		if (StringUtil.isNotEmpty(t.AmountBased)) {
			tjTv.setText("满" + formatMoney(t.AmountBased) + "可用");
		} else {
			tjTv.setText("");
		}
		nameTv.setText(t.CouponTitle);
		timeTv.setText("有效期：" + t.TimeLabel);
		tipsTv.setText(t.Brief);

		// White is the default. The branch below picks white with the ok background, or gray with
		// the used background. The chosen colour is applied to all six text views at the end, so a
		// recycled row never keeps another coupon's colour.
		int tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_white);

		itemLL.setBackgroundResource(R.drawable.bg_coupon_used);

		if (!t.unusable) {
			itemLL.setBackgroundResource(R.drawable.bg_coupon_ok);
			tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_white);
			statusIv.setVisibility(View.GONE);
		} else {
			itemLL.setBackgroundResource(R.drawable.bg_coupon_used);
			tColor = mContext.getResources().getColor(x.jseven.R.color.textcolor_gray);
			statusIv.setVisibility(View.GONE);
		}

		amountLabel.setTextColor(tColor);
		amountTv.setTextColor(tColor);
		nameTv.setTextColor(tColor);
		timeTv.setTextColor(tColor);
		tipsTv.setTextColor(tColor);
		tjTv.setTextColor(tColor);
	}

	/**
	 * Returns "" for null or empty input, and any other non-numeric text makes Double.parseDouble
	 * throw NumberFormatException. Strings ending in .00 or .0 lose their decimals, so "1200.00"
	 * gives "1,200". Others keep two, so "12.5" gives "12.50" and "8" gives "8.00".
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
