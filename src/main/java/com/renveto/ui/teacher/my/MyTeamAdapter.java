/*
 * Binds one TeamMember to each row of the member list, showing the avatar, the nickname and the
 * addTime value formatted by DateUtil.getStrTime.
 */
package com.renveto.ui.teacher.my;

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

public class MyTeamAdapter extends MyBaseAdapter<TeamMember> {
    public Context mContext;
	public MyTeamAdapter(Context context,List<TeamMember> list) {
		super(context, list);
		mContext=context;
	}

	@Override
	public int setResource() {
		return R.layout.activity_myteam_detail_item;
	}

	@Override
	public void bindView(MyBaseAdapter<TeamMember>.XHolder holder, TeamMember t, int position,
			View convertView) {
		TextView topTv=(TextView)holder.findView(R.id.topTv);
		ImageView logoIv=(ImageView)holder.findView(R.id.logoIv);
		TextView nameTv=(TextView)holder.findView(R.id.nameTv);
		TextView timeTv=(TextView)holder.findView(R.id.timeTv);
		// topTv is hidden on every row, whatever its position.
		topTv.setVisibility(View.GONE);
		ImageLoaderUtil.displayImage(t.getUserImg(), logoIv);
		nameTv.setText(t.getNickName());
		// The raw addTime is not shown; only the string DateUtil.getStrTime returns for it is.
		timeTv.setText(DateUtil.getStrTime(t.getAddTime()));
	}
}
