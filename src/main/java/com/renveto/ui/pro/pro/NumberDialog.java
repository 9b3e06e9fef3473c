/*
 * A quantity-editing dialog; getInstance builds a new object on every call rather than caching
 * one. Minus and plus parse the current text, adjust it and write it back. Confirm closes the
 * dialog and reports the parsed value, raised to at least 1, to the listener, and cancel only
 * closes it.
 */
package com.renveto.ui.pro.pro;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;

import x.jseven.util.StringUtil;

/**
 * 修改数量对话框：输入框加减号，确定后回调数量（最小为1）
 */
public class NumberDialog {

	public interface OnNumberListener {
		void onNumberResult(int number);
	}

	private Context mContext;

	private NumberDialog(Context context) {
		mContext = context;
	}

	public static NumberDialog getInstance(Context context) {
		return new NumberDialog(context);
	}

	public void initNumberDialog(int number, final OnNumberListener onNumberListener) {
		final Dialog dialog = new Dialog(mContext, R.style.confirmDialog);
		dialog.setContentView(R.layout.dialog_number);
		final EditText numberEt = (EditText) dialog.findViewById(R.id.numberEt);
		numberEt.setText(String.valueOf(number));
		// Puts the cursor at the end, so typing continues after the starting number.
		numberEt.setSelection(numberEt.length());
		dialog.findViewById(R.id.subTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: "1" stays "1", and "abc" reads as 1, which also becomes "1".
				numberEt.setText(String.valueOf(Math.max(1, read(numberEt) - 1)));
			}
		});
		dialog.findViewById(R.id.addTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is applied; for example, "abc" reads as 1 and becomes "2".
				numberEt.setText(String.valueOf(read(numberEt) + 1));
			}
		});
		dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onNumberListener != null) {
					// A typed 0 or negative number is reported as 1, and the dialog is already
					// closed when the listener runs.
					onNumberListener.onNumberResult(Math.max(1, read(numberEt)));
				}
			}
		});
		dialog.show();
	}

	// 空或非数字按1
	private static int read(EditText numberEt) {
		String str = numberEt.getText().toString().trim();
		try {
			// Negative input such as "-3" parses and is returned unchanged; callers apply the
			// minimum of 1.
			return StringUtil.isEmpty(str) ? 1 : Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
