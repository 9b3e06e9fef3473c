/*
 * Keeps at most one RadioButton checked among buttons nested at any depth of its child layouts.
 * Buttons are gathered once after inflation and each gets a change callback. Checking one button
 * unchecks all the others and then reports the checked button's id to the listener.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton 可以放在任意层的子布局里（如支付方式的行布局），同时只有一个选中
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	/**
	 * Filled only in onFinishInflate, so buttons added in code later are not part of the group.
	 */
	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * True while select unchecks the other buttons, so their own change callbacks do not start a
	 * second select.
	 */
	private boolean changing;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				final RadioButton button = (RadioButton) child;
				buttons.add(button);
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only a button becoming checked triggers select; unchecking events are
						// ignored.
						if (isChecked && !changing) {
							select(button);
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				// Recurses into nested layouts, for example a row that holds an icon, a label and
				// the button.
				collect((ViewGroup) child);
			}
		}
	}

	// 取消其他按钮，再通知选中的 id
	private void select(RadioButton checked) {
		changing = true;
		for (RadioButton b : buttons) {
			if (b != checked) {
				b.setChecked(false);
			}
		}
		// Cleared before the listener runs, so a listener that checks another button still gets
		// the rest unchecked.
		changing = false;
		if (onCheckedChangeListener != null) {
			// Reports the view id; a button without an id reports View.NO_ID.
			onCheckedChangeListener.onCheckedChanged(this, checked.getId());
		}
	}
}
