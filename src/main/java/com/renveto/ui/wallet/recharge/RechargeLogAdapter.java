/*
 * Binds each RechargeLog to a row showing its type, its amount with a fixed suffix, its time
 * formatted by DateUtil to minute precision, and a result label. Status "1" shows the success text
 * with the result and amount in red; any other status, including null, shows the failure text in
 * light gray.
 */
package com.renveto.ui.wallet.recharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.RechargeLog;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DateUtil;

/**
 * 充值记录adapter类。
 *
 */
public class RechargeLogAdapter extends MyBaseAdapter<RechargeLog> {

	/** The context. */
	private Context context;

	/**
	 * Instantiates a new recharge log adapter.
	 *
	 * @param context
	 *            the context
	 * @param mData
	 *            the m data
	 */
	public RechargeLogAdapter(Context context, List<RechargeLog> mData) {
		super(context, mData);
		// The context is kept for colour lookups in bindView.
		this.context = context;
	}

	@Override
	public void bindView(XHolder holder, RechargeLog t, int position, View convertView) {
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);
		TextView resultTv = (TextView) holder.findView(R.id.resultTv);
		// Both branches below set the result text and both colours, so each bind sets every value
		// it touches.
		resultTv.setVisibility(View.VISIBLE);
		nameTv.setText(t.RechargeType);
		valueTv.setText(t.RechargeAmount + "\u5143");
		timeTv.setText(DateUtil.getStrTime(t.RechargeTime, DateUtil.dateFormatYMDHM));
		if ("1".equals(t.RechargeStatus)) {
			resultTv.setText("\u5145\u503c\u6210\u529f");
			resultTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
			valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
		} else {
			resultTv.setText("\u5145\u503c\u5931\u8d25");
			resultTv.setTextColor(context.getResources().getColor(x.jseven.R.color.textcolor_gray_light));
			valueTv.setTextColor(context.getResources().getColor(x.jseven.R.color.textcolor_gray_light));
		}
	}

	@Override
	public int setResource() {
		// Returns the layout id used for each row.
		return R.layout.activity_my_total_list_item1;
	}

}
