/*
 * Binds one Comment per list row: store name, image, rating, content and formatted add time. A tap
 * on the row opens the goods detail screen. The shop and goods comment fragments both use this
 * adapter.
 */
package com.renveto.ui.my.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Comment;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DateUtil;

public class CommentGoodsAdapter extends MyBaseAdapter<Comment>{
	/**
	 * Kept so that click listeners can launch GoodsDetailActivity.
	 */
	private Context mContext;
	public CommentGoodsAdapter(Context mContext, List<Comment> mData) {
		super(mContext, mData);
		this.mContext = mContext;
	}

	@Override
	public void bindView(MyBaseAdapter<Comment>.XHolder holder, final Comment t, int position, View convertView) {
		View shopLL = holder.findView(R.id.shopLL);
		TextView shopNameTv = (TextView) holder.findView(R.id.shopNameTv);
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView commentTv = (TextView) holder.findView(R.id.commentTv);
		shopNameTv.setText(t.StoreName);
		// This listener has an empty body, so a tap on the shop header does nothing and the event
		// stops there.
		shopLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageLoaderUtil.displayImage(t.Image, logoIv);
		// CommentRank is converted to a float so the bar can show it.
		ratingBar.setRating(Float.valueOf(t.CommentRank));
		commentTv.setText(t.Content);
		// AddTime is turned into display text by DateUtil.getStrTime.
		timeTv.setText(DateUtil.getStrTime(t.AddTime));
		// Tapping the row opens the goods detail for this comment (IdValue is the goods id). It is
		// set on every bind because rows are reused.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailActivity.launch(mContext, t.IdValue);
			}
		});
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_comment_item;
	}
}
