/*
 * Shows each item of an order as one list row: its image, name, an optional attribute line, its
 * price and its quantity. setResource names the row layout, and bindView fills that layout's views
 * from one OrderPro.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.OrderPro;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.StringUtil;

public class OrderDetailAdapter extends MyBaseAdapter<OrderPro> {
	private Context mContext;

	public OrderDetailAdapter(Context context, List<OrderPro> list) {
		super(context, list);
		this.mContext = context;
	}

	@Override
	public void bindView(XHolder holder, OrderPro t, int position, View view) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView attrTv = (TextView) holder.findView(R.id.attrTv);
		TextView totalTv = (TextView) holder.findView(R.id.totalTv);
		TextView numberTv = (TextView) holder.findView(R.id.numberTv);

		ImageLoaderUtil.displayImage(t.GoodsImage, logoIv);
		nameTv.setText(t.GoodsName);
		// The attribute line is GONE rather than INVISIBLE when there is no text, so it takes no
		// space. Both branches set the visibility, so the result never depends on what the view
		// showed before.
		if (StringUtil.isNotEmpty(t.GoodsAttr)) {
			attrTv.setVisibility(View.VISIBLE);
			attrTv.setText(t.GoodsAttr);
		} else {
			attrTv.setVisibility(View.GONE);
		}
		// The price is joined as it stands after the yuan sign, so a GoodsPrice of 12.5 shows
		// "￥12.5".
		totalTv.setText("￥" + t.GoodsPrice);
		// A GoodsNumber of 3 shows "×3".
		numberTv.setText("×" + t.GoodsNumber);
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_order_detail_item;
	}

}
