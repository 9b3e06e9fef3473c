/*
 * Withdrawal history screen, working as CashLogActivity with the title set to "提现记录" after the
 * parent's onCreate.
 */
package com.renveto.ui.wallet.withdraw;

import android.os.Bundle;

import com.renveto.ui.my.message.CashLogActivity;

/**
 * 提现记录：cash_list 的提现申请列表，即 CashLogActivity
 */
public class WithdrawLogActivity extends CashLogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("返回", "提现记录");
	}
}
