/*
 * Renders the goods linked to a post, one row per GoodsFinder with its image and name, and lets
 * each row remove itself from ShareAddActivity.selects. ShareAddActivity builds this adapter over
 * that same static list. Removals made here are therefore what its publish check and the goods
 * screen's selection marks see next.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.GoodsFinder;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;

public class ShareAddGoodsItemAdapter extends MyBaseAdapter<GoodsFinder> {

	private Handler handler;
	private Context mContext;
	private ShareAddActivity activity;

	public ShareAddGoodsItemAdapter(ShareAddActivity activity,
			List<GoodsFinder> mData, Handler handler) {
		super(activity, mData);
		this.activity = activity;
		this.mContext = activity;
		this.handler = handler;
	}

	@Override
	public int setResource() {
		return R.layout.activity_find_share_add_good_item;
	}

	@Override
	public void bindView(XHolder holder, GoodsFinder t, final int position,
			View convertView) {
		ImageView delIv = (ImageView) convertView.findViewById(R.id.delIv);
		ImageView logoIv = (ImageView) convertView.findViewById(R.id.logoIv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		TextView attrTv = (TextView) convertView.findViewById(R.id.attrTv);
		TextView amountTv = (TextView) convertView.findViewById(R.id.amontTv);
		
		
		// Removes by the row position captured at bind time and redraws the list immediately.
		delIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareAddActivity.selects.remove(position);
				ShareAddGoodsItemAdapter.this.notifyDataSetChanged();
			}
		});
		
		
		// Only the image and the name are filled in from the goods item.
		ImageLoaderUtil.displayImage(t.getGoodsImage(), logoIv);
		nameTv.setText(t.getGoodsName());
	}
}
