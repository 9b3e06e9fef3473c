/*
 * Hosts ProTabFragment as the whole content view and sets the back label and title once the
 * fragment's views exist.
 */
package com.renveto.ui.pro;

import android.os.Bundle;

import com.renveto.base.BaseActivity;

/**
 * 微商圈页，内容是 ProTabFragment
 */
public class ProTabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the earlier fragment, so adding another here
		// would stack two copies.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProTabFragment()).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 标题栏在 ProTabFragment 的布局里，此时它的视图已建好
		setTitle("返回", "微商圈");
	}
}
