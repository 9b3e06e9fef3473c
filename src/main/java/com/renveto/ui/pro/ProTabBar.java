/*
 * Two-tab bar inflated from a layout whose tv00 and tv01 text views act as the tabs. init(w,
 * titles, listener) must be called before use, because switchUI reads titles; that call then
 * selects tab 0. A tap runs select, which restyles the tabs and calls the listener. switchUI on
 * its own only restyles, which lets a pager sync the bar without a callback loop.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;

public class ProTabBar extends LinearLayout implements View.OnClickListener {
	private OnSelectClickListener onSelectClickListener;// 标签切换接口

	public int curItem = 0;// 当前index
	public String[] titles;// 标题
	/**
	 * Exactly two slots, matching textViewRes and the loops bounded by 2.
	 */
	public TextView[] textViews = new TextView[2];// 导航 TextView

	private int[] textViewRes = new int[] { R.id.tv00, R.id.tv01};

	public void setOnSelectClickListener(OnSelectClickListener v) {
		this.onSelectClickListener = v;
	}

	public ProTabBar(Context context) {
		super(context);
		init(context);
	}

	public ProTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 把 布局文件 整合到 ProTabBar 中
		LayoutInflater.from(context).inflate(R.layout.activity_pro_tab_switch_item, this, true);
		// 实例化标签的TextView
		for (int i = 0; i < 2; i++) {
			textViews[i] = (TextView) this.findViewById(textViewRes[i]);
			// Both tabs start white; the red selected colour is applied only once switchUI runs.
			textViews[i].setTextColor(getResources().getColor(x.jseven.R.color.textcolor_white));
			textViews[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		for (int i = 0; i < 2; i++) {
			if (vId == textViewRes[i])
				select(i);
		}
	}

	/** 切换UI **/
	public void switchUI(int position) {
		curItem = position;
		// 设置所有 标签可用，并且 设置文本颜色为白.
		for (int i = 0; i < 2; i++) {
			// titles must hold at least two entries; before init(w, titles, listener) it is null
			// and this line throws.
			textViews[i].setText(titles[i]);
			textViews[i].setTextColor(getResources().getColor(x.jseven.R.color.textcolor_white));
			textViews[i].setEnabled(true);
		}
		textViews[position].setTextColor(getResources().getColor(R.color.textcolor_red));
		// Disabling the selected tab stops it from taking clicks, so tapping the current tab does
		// not fire the listener again.
		textViews[position].setEnabled(false);
	}

	/** 选中指定item **/
	public void select(int position) {
		switchUI(position);
		if (onSelectClickListener != null)
			onSelectClickListener.onClick(position);
	}

	public void init(int w, String[] titles, OnSelectClickListener onSelectClickListener) {
		this.onSelectClickListener = onSelectClickListener;
		this.titles = titles;
		select(0);
	}

	public interface OnSelectClickListener {
		public void onClick(int position);
	}

}
