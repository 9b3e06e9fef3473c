/*
 * Binds each row of the friend feed list. The avatar, name, time, title and body text come from
 * fixed arrays, picked by row position modulo each array's length, and not from the Goods item
 * passed in. A nested GvAdapter fills the row's GridView with that row's picture ids.
 * MyBaseAdapter supplies the row layout through setResource and the view lookup through XHolder.
 * FriendFragment creates one instance over its goods list.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Goods;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;

public class FriendAdapter extends MyBaseAdapter<Goods> {
	/**
	 * Names, times, titles and contents each hold three entries, so the text repeats every three
	 * rows; position 4 reads index 1 of each.
	 */
	public String[] names = new String[]{"微笑","冰冰","思思"};
	/**
	 * Six logo ids, so logos cycle every six rows, independently of the texts: position 7 shows
	 * logoResIds[1].
	 */
	public int[] logoResIds = new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};
	public String[] times = new String[]{"2015-11-12 10:20","2015-11-11 18:36","2015-11-02 10:10"};
	public String[] titles = new String[]{"美丽心情，美丽的邂逅","五折购物，疯狂到底","提前双十一，开心购物"};
	public String[] contents = new String[]{"朋友介绍的，让我一个在家带小孩的妈妈也能在空闲时间给自己加油，快乐的工作着。",
			"好东西大家齐分享确实好用，折扣活动开始了，赶紧分享吧。",
			"还在等双十一？提前优惠赶紧抢购，大家快来挑选吧。好东西必须分享给小伙伴们，么么哒！"};

	/**
	 * One row of three picture ids per feed row, chosen by the same modulo rule as the texts.
	 */
	public int[][] picResIds = new int[][]{
			{R.drawable.find_ic_pic1,R.drawable.ic_launcher,R.drawable.find_ic_pic2},
			{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher},
			{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher}};

	/**
	 * Kept so the nested GvAdapter built inside bindView can be given a Context.
	 */
	private Context mContext;
	public FriendAdapter(Context context, List<Goods> mData) {
		super(context, mData);
		this.mContext = context;
	}

	@Override
	public void bindView(XHolder holder, Goods t, final int position,
			View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView itemTitleTv = (TextView) holder.findView(R.id.itemTitleTv);
		TextView itemContentTv = (TextView) holder.findView(R.id.itemContentTv);
		GridView gridview = (GridView) holder.findView(R.id.gridview);
		TextView likeTv = (TextView) holder.findView(R.id.likeTv);
		TextView commentTv = (TextView) holder.findView(R.id.commentTv);
		
		logoIv.setImageResource(logoResIds[position%logoResIds.length]);
		nameTv.setText(names[position%names.length]);
		timeTv.setText(times[position%times.length]);
		itemTitleTv.setText(titles[position%titles.length]);
		itemContentTv.setText(contents[position%contents.length]);
		
		// Copies the picture row for this position into a list for the grid; row 5 uses picResIds[2]
		// because 5 % 3 = 2.
		final ArrayList<Integer> picList =  new ArrayList<Integer>();
		for (int i=0;i<picResIds[position%picResIds.length].length;i++)
			picList.add(picResIds[position%picResIds.length][i]);
		
		// Set on every bind so that a recycled row view shows this position's pictures, not those
		// of the row it last held.
		gridview.setAdapter(new GvAdapter(mContext, picList));
		
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		likeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		commentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public int setResource() {
		// The row layout must contain every id looked up in bindView: logoIv, nameTv, timeTv,
		// itemTitleTv, itemContentTv, gridview, likeTv and commentTv.
		return R.layout.activity_pro_friend_item;
	}
	
	
	/**
	 * Grid cell adapter whose data items are drawable resource ids; each cell shows one picture.
	 */
	class GvAdapter extends MyBaseAdapter<Integer>{

		public GvAdapter(Context context, List<Integer> mData) {
			super(context, mData);
		}

		@Override
		public void bindView(XHolder holder, Integer t, int position,
				View convertView) {
			// Looks the ImageView up directly on convertView rather than through the holder, so
			// the cell layout must contain iconIv.
			ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
			iconIv.setImageResource(t);
		}

		@Override
		public int setResource() {
			return R.layout.activity_pro_friend_item_item;
		}
		
	}
}
