/*
 * Shows one row per Invoice, which is one package of an order. The header names the carrier and
 * tracking number, a link opens a tracking web page, and a nested MyListView lists that package's
 * goods through OrderDetailAdapter. Each bind builds a new inner adapter, so the nested list
 * always matches the Invoice in that row.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Invoice;
import com.renveto.view.MyListView;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.base.WebActivity;
import x.jseven.util.StringUtil;

public class OrderDetailGroupAdapter extends MyBaseAdapter<Invoice> {
	private Context mContext;

	public OrderDetailGroupAdapter(Context context, List<Invoice> list) {
		super(context, list);
		this.mContext = context;
	}

	@Override
	public void bindView(XHolder holder, final Invoice t, int position,
			View view) {
		TextView positionTv = (TextView) holder.findView(R.id.positionTv);
		TextView checkTv = (TextView) holder.findView(R.id.checkTv);
		MyListView listView = (MyListView) holder.findView(R.id.listView);

		// The carrier name and number are used only when both are non-empty. Otherwise the header
		// falls back to a 1-based package index, so position 0 shows "包裹1".
		if (StringUtil.isNotEmpty(t.getShippingName())
				&& StringUtil.isNotEmpty(t.getShippingNo())) {
			positionTv.setText(t.getShippingName() + " " + "单号"
					+ t.getShippingNo());
		} else {
			positionTv.setText("包裹" + (position + 1));
		}

		// The listener captures this row's Invoice, so a click opens that package's shipping URL.
		// It is replaced on every bind.
		checkTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.launch(mContext, "查看物流", t.getShippingUrl());
			}
		});

		// The inner list is bound to the Invoice's goods list as returned by getGoodsList.
		OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(
				mContext, t.getGoodsList());
		listView.setAdapter(orderDetailAdapter);
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_order_detail_item_group;
	}

}
