/*
 * Standalone cart screen that hosts a CartFragment and keeps a static reference to its live
 * instance, so toFinish can close it from elsewhere.
 */
package com.renveto.ui.cart;

import android.os.Bundle;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;

/**
 * 购物车页（首页以外打开的购物车），内容是 CartFragment
 */
public class CartActivity extends BaseActivity {

	private static CartActivity instance;

	/**
	 * 下单支付后关闭已打开的购物车页
	 */
	public static void toFinish() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_host);
		setTitle("返回", "购物车");
		instance = this;
		// On recreation the fragment manager restores the existing CartFragment, so adding it
		// again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.cartContent, new CartFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only when this is still the registered instance, so destroying an
		// older copy does not drop a newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
