/*
 * Lets the user enter a whole-number recharge amount, pick a payment channel and, after a
 * confirmation dialog, pass both to recharge from BasePayActivity. An amount can arrive through
 * launch as the "need" extra and is prefilled. A text watcher keeps total and the summary line in
 * step with the field, and the radio group keeps payType in step with the chosen channel.
 * onPayResult shows the result text and, on success, opens the recharge log and closes this
 * screen.
 */
package com.renveto.ui.wallet.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.ui.cart.BasePayActivity;
import com.renveto.view.MyRadioGroup;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

public class RechargeActivity extends BasePayActivity {

	/** The amount et. */
	private EditText amountEt;

	/** The pay radio group. */
	private MyRadioGroup payRadioGroup;

	/** The tv total. */
	private TextView totalTv;

	/** The confirm tv. */
	private TextView confirmTv;

	/** The total. */
	private int total;

	/** The pay type. */
	private int payType = 3;

	/**
	 * Launch.
	 *
	 * @param context
	 *            the context
	 * @param need
	 *            the amount to prefill
	 */
	public static void launch(Context context, int need) {
		Intent intent = new Intent(context, RechargeActivity.class);
		// The amount travels as an int extra under "need", and onCreate reads it with a default of
		// 0.
		intent.putExtra("need", need);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_income);
		initView();
		// Runs after initView so amountEt exists. setText fires the watcher, which sets total and
		// the summary line. A missing or non-positive extra leaves the field empty.
		total = getIntent().getIntExtra("need", 0);
		if (total > 0) {
			amountEt.setText(total + "");
			Editable etext = amountEt.getText();
			// Puts the cursor after the prefilled amount, for example after "50".
			Selection.setSelection(etext, amountEt.length());
		}
	}

	/**
	 * Inits the view.
	 */
	private void initView() {
		setTitle("\u8fd4\u56de", "\u5728\u7ebf\u5145\u503c");
		titleBar.setTitleRight("\u5145\u503c\u8bb0\u5f55").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(RechargeLogActivity.class);
			}
		});
		amountEt = (EditText) findView(R.id.amountEt);
		amountEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = amountEt.getText().toString().trim();
				// A blank field counts as 0, so clearing it shows a zero total.
				if (StringUtil.isEmpty(str)) {
					str = "0";
				}
				total = Integer.valueOf(str);
				totalTv.setText("\u5145\u503c\uff1a\uffe5" + TextUtil.formatMoney(total + ""));
			}
		});

		payRadioGroup = (MyRadioGroup) findView(R.id.payRadioGroup);
		payRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// Alipay maps to 1 and pay4LL to 2; any other checked id maps to 3, which is also
				// the starting value.
				switch (checkedId) {
				case R.id.pay4Alipay:
					payType = 1;
					break;
				case R.id.pay4LL:
					payType = 2;
					break;
				default:
					payType = 3;
					break;
				}
			}
		});
		totalTv = (TextView) findView(R.id.totalTv);
		confirmTv = (TextView) findView(x.jseven.R.id.confirmTv);
		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// total is an int, so this passes for any amount of 1 or more.
				if (total >= 0.01) {
					DialogUtil.showAlertDialog(mContext, "\u786e\u5b9a\u5145\u503c" + total + "\u5143?", new DialogUtil.OnConfirmClickListener() {

						@Override
						public void onOkClick() {
							// Reads total and payType when OK is pressed, not when the dialog
							// opened.
							recharge(total, payType);
						}

						@Override
						public void onCancelClick() {

						}
					});
				} else {
					DialogUtil.showAlertDialog(mContext, "\u5145\u503c\u91d1\u989d\u5fc5\u987b\u5927\u4e8e1\u5143");
				}
			}
		});

	}

	/**
	 * Check.
	 */
	public void check() {
		// Uses the same parsing as the watcher to recompute total and the summary from the field
		// on demand.
		String str = amountEt.getText().toString().trim();
		if (StringUtil.isEmpty(str)) {
			str = "0";
		}
		total = Integer.valueOf(str);
		totalTv.setText("\u5145\u503c\uff1a\uffe5" + TextUtil.formatMoney(total + ""));
	}

	@Override
	public void onPayResult(final boolean isSuccess, String tips) {
		// The base handling runs first. The dialog then shows tips, and OK opens the log and
		// finishes only on success.
		super.onPayResult(isSuccess, tips);
		DialogUtil.showConfirmDialog(mContext, tips, new DialogUtil.OnConfirmClickListener() {

			@Override
			public void onOkClick() {
				if (isSuccess) {
					startActivity(RechargeLogActivity.class);
					finish();
				}
			}

			@Override
			public void onCancelClick() {

			}
		});
	}

}
