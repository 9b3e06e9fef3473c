/*
 * Binds one message-log row: avatar, type badge, post image, name, relative time, content and a
 * points label. Rows have no click handlers.
 */
package com.renveto.ui.find.share.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.GoodsShowLog;
import com.renveto.ui.FuzzyDateTimeFormatter;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.StringUtil;

public class MyShareMessageAdapter extends MyBaseAdapter<GoodsShowLog> {
	private Context mContext;
	private MyShareMessageActivity messageActivity;

	public MyShareMessageAdapter(Context mContext, List<GoodsShowLog> mData, MyShareMessageActivity messageActivity) {
		super(mContext, mData);
		this.mContext = mContext;
		this.messageActivity = messageActivity;
	}

	@Override
	public void bindView(XHolder holder, final GoodsShowLog t, final int position, View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView contentTv = (TextView) holder.findView(R.id.contentTv);
		TextView pointTv = (TextView) holder.findView(R.id.pointTv);
		ImageView imageIv = (ImageView) holder.findView(R.id.imageIv);

		ImageLoaderUtil.displayImage(t.getUserImg(), logoIv);
		ImageLoaderUtil.displayImage(t.getUserTypeImage(), userTypeIv);
		ImageLoaderUtil.displayImage(t.getShowImage(), imageIv);

		nameTv.setText(t.getNickName());
		timeTv.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext,t.getAddTime()));
		contentTv.setText(t.getContent());
		// Non-empty points show as "+" + points + "分", so "5" becomes "+5分". Otherwise the label
		// is cleared so a recycled row does not keep an earlier value.
		if (StringUtil.isNotEmpty(t.getPoints())){
			pointTv.setText("+" +t.getPoints()+"分");
		}else {
			pointTv.setText("");
		}

	}

	@Override
	public int setResource() {
		return R.layout.activity_find_share_my_message_item;
	}

}
