/*
 * Builds a strip of up to five text tabs with dividers and a sliding underline. The constructors
 * inflate the layout, read the screen width and fill the colour table. init must then be called
 * with the tab names: it finds the views, sizes the underline to one tab's width and sets the
 * click handlers. A click or select call animates the underline from the current tab to the new
 * one, recolours the texts and notifies the listener.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;

import x.jseven.util.ViewUtil;

public class TabBar extends LinearLayout implements View.OnClickListener {
	private OnTabSelectClickListener onSelectClickListener;

	public ImageView underline;
	private View bgLL, lineLL;

	private String[] names;

	/**
	 * Resource ids by index: 0 normal text, 1 selected text, 2 underline image, 3 divider, 4
	 * background.
	 */
	public int[] colors;
	public int viewW;// 手机屏幕的宽度

	public int underLineW;// 下划线移动宽度=viewW/length
	private int length;

	public interface OnTabSelectClickListener {
		public void onClick(int position);
	}

	public void setOnTabSelectClickListener(OnTabSelectClickListener listener) {
		this.onSelectClickListener = listener;
	}

	private void inflater(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_tab_bar, this, true);
		viewW = ViewUtil.getScreenWidth(getContext());
		colors = new int[] { x.jseven.R.color.textcolor_gray, R.color.color_main,
				R.color.color_main, x.jseven.R.color.line_light, R.color.bg_white };
	}

	public TabBar(Context context) {
		super(context);
		inflater(context);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater(context);
	}

	public int curItem = 0;
	/**
	 * Five slots, matching the five text and divider ids below.
	 */
	public TextView[] textViews = new TextView[5];
	public View[] lineViews = new View[5];
	private int[] textViewRes = { R.id.tv00, R.id.tv01, R.id.tv02, R.id.tv03,
			R.id.tv04 };
	private int[] lineViewRes = { R.id.line00, R.id.line01, R.id.line02,
			R.id.line03, R.id.line04 };

	public void init(String[] names) {
		this.names = names;
		this.length = names.length;

		bgLL = findViewById(R.id.bgLL);
		bgLL.setBackgroundColor(getResources().getColor(colors[4]));
		lineLL = findViewById(R.id.lineLL);
		lineLL.setBackgroundColor(getResources().getColor(colors[3]));
		underline = (ImageView) findViewById(R.id.underlineIv);
		underline.setImageResource(colors[2]);
		// 初始化UnderLine的宽度
		underLineW = viewW / length;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) underline.getLayoutParams();
		params.width = underLineW;
		underline.setLayoutParams(params);
		// 初始化UnderLine的位置
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);
		underline.startAnimation(animation);

		for (int i = 0; i < 5; i++) {
			textViews[i] = (TextView) findViewById(textViewRes[i]);
			lineViews[i] = findViewById(lineViewRes[i]);
			if (i < length) {
				textViews[i].setVisibility(View.VISIBLE);
				lineViews[i].setVisibility(View.VISIBLE);
				// 分割线颜色
				lineViews[i].setBackgroundColor(getResources().getColor(colors[3]));
				// 设置名称
				textViews[i].setText(names[i]);
				// 设置正常状态时的颜色
				textViews[i].setTextColor(getResources().getColor(colors[0]));
				textViews[i].setOnClickListener(this);
			} else {
				textViews[i].setVisibility(View.GONE);
				lineViews[i].setVisibility(View.GONE);
			}
			// 默认第一个是选中的,并且第一个分割线隐藏
			textViews[0].setTextColor(getResources().getColor(colors[1]));
			lineViews[0].setVisibility(View.GONE);
			textViews[0].setBackgroundResource(colors[4]);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Maps the clicked view's id back to its tab index, checking only the first length ids.
		for (int i = 0; i < length; i++) {
			if (id == textViewRes[i]) {
				select(i);
			}
		}
	}

	/**
	 * 滑动下划线
	 * 
	 * @param position要滑到的位置
	 */
	public void switchUI(int position) {
		// With 360-pixel tabs, moving from tab 0 to tab 2 slides from 0 to 720 pixels in 100 ms;
		// curItem must be updated so that the next slide starts from here.
		Animation animation = new TranslateAnimation(curItem * underLineW,
				position * underLineW, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(100);
		underline.startAnimation(animation);
		curItem = position;
		// 切换文字颜色
		for (int i = 0; i < length; i++) {
			textViews[i].setTextColor(getResources().getColor(colors[0]));
		}
		textViews[position].setTextColor(getResources().getColor(colors[1]));
	}

	/**
	 * 选择到指定项 setCurrentItem
	 * 
	 * @param position
	 */
	public void select(int position) {
		// The UI moves before the listener runs, so the listener already sees curItem at the new
		// position.
		switchUI(position);
		if (onSelectClickListener != null)
			onSelectClickListener.onClick(position);
	}
}
