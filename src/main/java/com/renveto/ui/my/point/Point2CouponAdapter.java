/*
 * Fills each coupon row with its formatted amount, title, time label and required points. The
 * row's confirm view forwards the coupon id and its point cost to Point2CouponActivity.bind, which
 * does the redemption and updates the balance.
 */
package com.renveto.ui.my.point;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Coupon;
import com.renveto.ui.my.coupon.CouponAdapter;

import java.util.List;

import x.jseven.base.MyBaseAdapter;

/**
 * Binds rows of activity_my_point_coupon_item for the point-to-coupon list; the button exchanges
 * the row's points for its coupon through the hosting Point2CouponActivity.
 */
public class Point2CouponAdapter extends MyBaseAdapter<Coupon> {

	private Point2CouponActivity activity;

	public Point2CouponAdapter(Context mContext, List<Coupon> mData) {
		super(mContext, mData);
		// The cast requires the context to be a Point2CouponActivity; any other context throws
		// ClassCastException here.
		this.activity = (Point2CouponActivity) mContext;
	}

	@Override
	public void bindView(final MyBaseAdapter<Coupon>.XHolder holder, final Coupon t, final int position, View convertView) {
		TextView amountTv = holder.findView(R.id.amountTv);
		TextView nameTv = holder.findView(R.id.nameTv);
		TextView timeTv = holder.findView(R.id.timeTv);
		TextView needPointTv = holder.findView(R.id.needPointTv);
		// This id comes from the x.jseven library's R class, not the app's.
		TextView confirmTv = holder.findView(x.jseven.R.id.confirmTv);
		amountTv.setText("￥" + CouponAdapter.formatMoney(t.Amount));
		nameTv.setText(t.CouponTitle);
		timeTv.setText(t.TimeLabel);
		needPointTv.setText("需" + t.NeedPoints + "积分");
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled row always redeems the
				// coupon it currently shows.
				activity.bind(t.CouponId, t.NeedPoints);
			}
		});
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_point_coupon_item;
	}
}
