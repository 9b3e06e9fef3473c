/*
 * Hosts the shared show list fragment, a title-bar button that opens ShareAddActivity for a
 * result, and a link to the current user's own shows. When a post comes back with RESULT_OK, the
 * returned message appears as a dialog if a non-zero point value came back, or as a toast
 * otherwise. The list is then refreshed.
 */
package com.renveto.ui.find.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gaj100.app.android.R;
import com.renveto.MyApplication;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.find.share.my.MyShareListActivity;

import x.jseven.util.StringUtil;

/**
 * 买家秀：all shows (ShareListFragment), "发布" to post one, and the user's own shows.
 */
public class ShareTabActivity extends ShareBaseActivity {

	private static final int CODE_ADD = 1;
	private ShareListFragment shareListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_share_tab);
		setTitle("返回", "买家秀");
		titleBar.setTitleRight("发布").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareTabActivity.this, ShareAddActivity.class);
				// 代理可搜索任意商品关联
				intent.putExtra("isSuperUser", MyApplication.getInstance().isAdmin());
				startActivityForResult(intent, CODE_ADD);
			}
		});
		setOnClickListener(R.id.myShareTv);

		shareListFragment = new ShareListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.shareListFl, shareListFragment).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.myShareTv) {
			// Opens the show list for the logged-in user's id, with an empty second argument.
			MyShareListActivity.launcher(this, CookiesSP.getCookies().getUserid(), "");
		}
	}

	/**
	 * Share of a show from the list rows.
	 */
	public void shareGoodsShow2(String showId, ShareInfo shareInfo) {
		shareGoodsShow(showId, shareInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_ADD && resultCode == Activity.RESULT_OK) {
			String point = data.getStringExtra("point");
			// Example: a point of "20" shows the mode dialog with the message and the point, while
			// null, empty or "0" only toasts the message.
			if (StringUtil.isNotEmpty(point) && !"0".equals(point)) {
				showModeDialog(data.getStringExtra("message"), point);
			} else {
				showToast(data.getStringExtra("message"));
			}
			// The refresh runs in both cases, so the new show appears in the list.
			shareListFragment.refreshList();
		}
	}
}
