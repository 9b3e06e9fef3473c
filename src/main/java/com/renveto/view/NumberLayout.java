/*
 * A red rounded badge TextView styled entirely in code; setValue decides both its text and whether
 * it is shown at all.
 */
package com.renveto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标，0 时隐藏，超过 99 显示 99+
 */
public class NumberLayout extends TextView {

	public NumberLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		// Half of the 18dp minimum height, so a single digit draws as a circle and longer text as
		// a pill.
		bg.setCornerRadius(9 * dp);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
		setMinWidth((int) (18 * dp));
		setMinHeight((int) (18 * dp));
		// The badge starts hidden until a positive count arrives.
		setValue(0);
	}

	public void setValue(int value) {
		if (value <= 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// A negative count hides it just like 0; 99 shows "99", while 100 and above show
			// "99+".
			setText(value > 99 ? "99+" : String.valueOf(value));
		}
	}
}
