/*
 * Shows a single-line text input with a maximum length and a minimum, then hands the trimmed text
 * to the listener passed to launcher before closing. The listener is kept in a static field rather
 * than the Intent, so the listener from the most recent launcher call is the one used.
 */
package com.renveto.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;

/**
 * 单行文字输入页，结果交给 launcher 传入的监听
 */
public class InputActivity extends BaseActivity {

	public interface OnResultListener {
		void onInput(String input);
	}

	/**
	 * Shared by every instance of this page; each launcher call replaces it.
	 */
	private static OnResultListener onResultListener;

	private EditText inputEt;
	private String title;
	private int minLength;

	/**
	 * @param maxLength 最多字数
	 * @param minLength 最少字数
	 */
	public static void launcher(Context context, String title, String value, int maxLength, int minLength, OnResultListener listener) {
		onResultListener = listener;
		Intent intent = new Intent(context, InputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("value", value);
		intent.putExtra("maxLength", maxLength);
		intent.putExtra("minLength", minLength);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		title = getIntent().getStringExtra("title");
		minLength = getIntent().getIntExtra("minLength", 0);
		setTitle("返回", title);

		inputEt = findView(R.id.inputEt);
		inputEt.setHint("请输入" + title);
		// Without a maxLength extra the cap is Integer.MAX_VALUE, which means no practical limit.
		inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength", Integer.MAX_VALUE))});
		String value = getIntent().getStringExtra("value");
		if (value != null) {
			inputEt.setText(value);
			// Places the cursor after the prefilled text.
			inputEt.setSelection(inputEt.getText().length());
		}
		setOnClickListener(R.id.confirmTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.confirmTv) {
			String input = inputEt.getText().toString().trim();
			// Length is checked after trimming, so spaces alone do not count. For example, with
			// minLength 2 the input " a " shows the title followed by the at-least-2 message.
			if (input.length() < minLength) {
				// A minLength of 0 or 1 only asks for input; with 0 this branch can never run.
				showToast(minLength <= 1 ? "请输入" + title : title + "至少" + minLength + "个字");
				return;
			}
			if (onResultListener != null) {
				onResultListener.onInput(input);
			}
			// The page closes only after valid input, whether or not a listener is set.
			finish();
		}
	}
}
