/*
 * Binds grid cells for a ranked list. Each cell shows its 1-based rank, plus a name and logo
 * picked from fixed local arrays by position; the Goods item itself is not read. The row layout
 * comes from setResource, and the base adapter supplies the holder.
 */
package com.renveto.ui.teacher.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Goods;

import java.util.List;

import x.jseven.base.MyBaseAdapter;

/**
 * 团队top8导师适配器
 * 
 */
public class TeamTopAdapter extends MyBaseAdapter<Goods>
{
	/**
	 * Seven names, cycled by position: position 9 shows names[2].
	 */
	public String[] names = new String[] { "微笑", "冰冰", "思思", "乐乐", "小娅", "兜兜", "可可" };

	/**
	 * Twelve logos, cycled separately, so logos and names fall out of step after position 6.
	 */
	public int[] logoResIds = new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher };

	public Context mContext;

	public TeamTopAdapter(Context context, List<Goods> mData)
	{
		super(context, mData);
		this.mContext = context;
	}

	@Override
	public void bindView(XHolder holder, Goods item, int position, View convertView)
	{
		final ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		final TextView numTv = (TextView) holder.findView(R.id.numTv);
		// Rank text is position plus one, so the first cell reads 1.
		numTv.setText(String.valueOf(position + 1));
		logoIv.setImageResource(logoResIds[position % logoResIds.length]);
		nameTv.setText(names[position % names.length]);
	}

	@Override
	public int setResource()
	{
		return R.layout.activity_teacher_top_item;
	}
}
