/*
 * Binds one Teacher to each row: logo, leader name, team name, member count, level and formatted
 * score. Tapping a row opens TeacherDetailActivity for that teacher.
 */
package com.renveto.ui.teacher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Teacher;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.TextUtil;

public class TeacherListAdapter extends MyBaseAdapter<Teacher> {
    public Context mContext;
	public TeacherListAdapter(Context context,List<Teacher> list) {
		super(context, list);
		mContext=context;
	}

	@Override
	public int setResource() {
		return R.layout.activity_teacher_list_item;
	}

	@Override
	public void bindView(MyBaseAdapter<Teacher>.XHolder holder, final Teacher t, int position, View convertView) {
		ImageView logoIv=(ImageView)holder.findView(R.id.logoIv);
		TextView teacherNameTv=(TextView)holder.findView(R.id.teacherNameTv);
		TextView teamNameTv=(TextView)holder.findView(R.id.teamNameTv);
		TextView numberTv=(TextView)holder.findView(R.id.numberTv);
		TextView amountTv=(TextView)holder.findView(R.id.amountTv);
		TextView levelTv=(TextView)holder.findView(R.id.levelTv);
		
		ImageLoaderUtil.displayImage(t.getLogo(), logoIv);
		teacherNameTv.setText(t.getLeaderName());
		teamNameTv.setText(t.getName());
		numberTv.setText(t.getLeagureNumber()+"人");
		levelTv.setText(t.getLevel());
		// The newline puts the label above the score formatted by TextUtil.formatMoney0.
		amountTv.setText("魅力值\n"+TextUtil.formatMoney0(t.getScore()));
		
		// The listener is set again on every bind, so a recycled row opens the teacher it now
		// shows. t is final so that the anonymous listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeacherDetailActivity.launch(mContext, t);
			}
		});
	}
}
