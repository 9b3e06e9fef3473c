/*
 * Binds one money-change record (MyMoney) to a row of the outcome list. It shows the title bar on
 * the first row only, the change description, the formatted time, and the user money coloured by
 * its sign.
 */
package com.renveto.ui.my.total;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.MyMoney;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

// 支出明细列表项Adapter
public class MyOutcomeAdapter extends MyBaseAdapter<MyMoney> {

	private Context context;
	private ArrayList<MyMoney> moneyLogs;

	/**
	 * mData is cast to ArrayList, so passing any other List type throws a ClassCastException.
	 */
	public MyOutcomeAdapter(Context context, List<MyMoney> mData) {
		super(context, mData);
		this.context = context;
		moneyLogs = (ArrayList<MyMoney>) mData;

	}

	@Override
	public int setResource() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public void bindView(XHolder holder, MyMoney t, int position, View convertView) {
		View titleLL = holder.findView(R.id.titleLL);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);
		titleLL.setVisibility(position == 0 ? View.VISIBLE : View.GONE); // 仅第一项显示标题栏
		nameTv.setText(t.getChangeDesc());
		timeTv.setText(DateUtil.getStrTime(t.getChangeTime(), "yyyy-MM-dd HH:mm"));
		// Below, a non-empty money value must parse as a float or Float.valueOf throws. For
		// example, "30" shows "+30" in red, "-12.5" and "0" show as given in green, and an empty
		// value shows blank in green.
		amountTv.setText("");
		// An amount above 0 is money in (red, with "+"), else money out (green).
		if (StringUtil.isNotEmpty(t.getUserMoney()) && Float.valueOf(t.getUserMoney()) > 0) {
			valueTv.setText("+" + t.getUserMoney());
			valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
		} else {
			valueTv.setText(StringUtil.isNotEmpty(t.getUserMoney()) ? t.getUserMoney() : "");
			valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_green));
		}
	}

}
