/*
 * Binds each TeamMember to a row: the member's image loads into the logo view, the nickname fills
 * the name, and the add time is shown through DateUtil.
 */
package com.renveto.ui.teacher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.TeamMember;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DateUtil;

public class TeacherDetailAdapter extends MyBaseAdapter<TeamMember> {

	public Context mContext;

	public TeacherDetailAdapter(Context mContext, List<TeamMember> mData) {
		super(mContext, mData);
		this.mContext = mContext;
	}

	@Override
	public int setResource() {
		return R.layout.activity_teacher_detail_item;
	}

	@Override
	public void bindView(XHolder holder, TeamMember t, int position,
			View convertView) {
		TextView topTv = (TextView) holder.findView(R.id.topTv);
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);

		// The top label is hidden on every row, whatever the row layout sets.
		topTv.setVisibility(View.GONE);
		ImageLoaderUtil.displayImage(t.getUserImg(), logoIv);
		nameTv.setText(t.getNickName());
		// getStrTime turns the member's add time value into display text.
		timeTv.setText(DateUtil.getStrTime(t.getAddTime()));

	}

}
