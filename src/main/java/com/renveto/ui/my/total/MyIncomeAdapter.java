/*
 * Binds one income record (MyHong) to a row of the income list. It shows the title bar above the
 * first row only, the buyer or goods name, the amount, the formatted time and a red bonus value
 * prefixed with "+".
 */
package com.renveto.ui.my.total;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.MyHong;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

// 收入明细列表项Adapter
public class MyIncomeAdapter extends MyBaseAdapter<MyHong> {

	private Context context;
	private ArrayList<MyHong> bonuses;

	/**
	 * mData is cast to ArrayList, so a caller that passes any other List type gets a
	 * ClassCastException here.
	 */
	public MyIncomeAdapter(Context context, List<MyHong> mData) {
		super(context, mData);
		this.context = context;
		bonuses = (ArrayList<MyHong>) mData;

	}

	@Override
	public int setResource() {
		return R.layout.activity_my_total_list_item2;
	}

	@Override
	public void bindView(XHolder holder, MyHong t, int position, View convertView) {
		View titleLL = holder.findView(R.id.titleLL);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);
		titleLL.setVisibility(position == 0 ? View.VISIBLE : View.GONE); // 仅第一项显示标题栏
		// An empty BuyName falls back to GoodsName; for example, BuyName "" with GoodsName "Tea"
		// shows "Tea".
		nameTv.setText(StringUtil.isNotEmpty(t.BuyName) ? t.BuyName : t.GoodsName);
		amountTv.setText(t.GoodsAmount);
		timeTv.setText(DateUtil.getStrTime(t.AddTime, "yyyy-MM-dd HH:mm"));
		valueTv.setText("+" + t.BonusMoney);
		valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
	}

}
