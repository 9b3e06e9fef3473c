/*
 * Binds Order rows and shows a header holding PayStatus only on the row where each PayStatus value
 * was first bound, hiding it on the others. monthMap remembers that position for each value, so
 * rows with equal values that sit together share a single header.
 */
package com.renveto.ui.my.total;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import x.jseven.base.MyBaseAdapter;

// 资金明细项adapter
public class MyTotalAdapter extends MyBaseAdapter<Order> {
	private Context context;
	private ArrayList<Order> orders;
	/**
	 * Maps each PayStatus value to the position that shows its header; entries are added as rows
	 * bind and are never removed.
	 */
	private HashMap<String, Integer> monthMap = new HashMap<String, Integer>();

	public MyTotalAdapter(Context context, List<Order> mData) {
		super(context, mData);
		this.context = context;
		orders = (ArrayList<Order>) mData;
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_total_payout_loglist_item;
	}

	@Override
	public void bindView(XHolder holder, Order t, int position, View convertView) {
		TextView monthTv = (TextView) holder.findView(R.id.monthTv);
		TextView titleTv = (TextView) holder.findView(R.id.titleTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView resultTv = (TextView) holder.findView(R.id.resultTv);

		// For example, if positions 0 and 1 are both "paid", binding 0 stores 0 and shows the
		// header, and binding 1 finds 0 and hides it. Binding 0 again after scrolling back matches
		// and shows the header again.
		if (monthMap.get(t.PayStatus) == null) {
			monthTv.setVisibility(View.VISIBLE);
			monthTv.setText(t.PayStatus);
			monthMap.put(t.PayStatus, position);
		} else {
			if (monthMap.get(t.PayStatus) == position) {
				monthTv.setVisibility(View.VISIBLE);
				monthTv.setText(t.PayStatus);
			} else {
				monthTv.setVisibility(View.GONE); // 被处理过了
			}
		}

	}

}
