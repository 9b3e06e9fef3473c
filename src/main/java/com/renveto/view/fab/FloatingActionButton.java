/*
 * An ImageButton whose constructors leave the default look; callers must call initFab to apply the
 * round background, the cart icon and the accessibility label.
 */
package com.renveto.view.fab;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.gaj100.app.android.R;

import x.jseven.util.ViewUtil;

/**
 * 悬浮的圆形按钮（购物车入口），initFab 设置外观
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initFab() {
		setBackgroundResource(R.drawable.fab_bg);
		setImageResource(R.drawable.fab_ic_cart);
		setScaleType(ScaleType.CENTER);
		setContentDescription("购物车");
		// setElevation exists only from API 21, so older devices skip it; 6dp becomes 12px at
		// density 2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setElevation(ViewUtil.dip2px(getContext(), 6));
		}
	}
}
