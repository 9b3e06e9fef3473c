/*
 * Feeds a list of strings into rows of the hot-item layout, writing each string into the row's
 * nameTv and leaving the rest of row handling to MyBaseAdapter.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;

import java.util.List;

import x.jseven.base.MyBaseAdapter;

class HotAdapter extends MyBaseAdapter<String> {

	public HotAdapter(Context mContext, List<String> mData) {
		super(mContext, mData);
	}

	@Override
	public int setResource() {
		return R.layout.activity_pro_search_hot_item;
	}

	@Override
	public void bindView(XHolder holder, String t, int positon, View view) {
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		nameTv.setText(t);
	}

}
