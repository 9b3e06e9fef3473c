/*
 * Feeds a list of Goods into rows through MyBaseAdapter: setResource supplies the row layout that
 * the base class inflates, and bindView receives each row's holder with its Goods item and looks
 * up the logo, name, sales, comment, price and old-price views by id.
 */
package com.renveto.ui.pro.sort;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Goods;

import java.util.List;

import x.jseven.base.MyBaseAdapter;

public class GoodsListAdapter extends MyBaseAdapter<Goods> {
	
	/**
	 * Kept from the constructor; the same context is also handed to the base class.
	 */
	private Context mContext;

	public GoodsListAdapter(Context mContext, List<Goods> mData) {
		super(mContext, mData);
		this.mContext = mContext;
	}

	@Override
	public int setResource() {
		return R.layout.activity_pro_goodslist_item;
	}

	@Override
	public void bindView(XHolder holder, Goods t, int position,
			View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView saleTv = (TextView) holder.findView(R.id.saleTv);
		TextView commentTv = (TextView) holder.findView(R.id.commentTv);
		TextView priceTv = (TextView) holder.findView(R.id.priceTv);
		TextView oldTv = (TextView) holder.findView(R.id.oldTv);
	}

}
