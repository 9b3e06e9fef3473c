/*
 * Binds each cell of the ranking grid. It shows a rank number taken from the position, plus a logo
 * and name cycled from fixed arrays; the Goods item itself is not read.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Goods;

import java.util.List;

import x.jseven.base.MyBaseAdapter;

public class TopAdapter extends MyBaseAdapter<Goods> {
	public String[] names = new String[]{"微笑","冰冰","思思","乐乐","小娅","兜兜","可可"};
	public int[] logoResIds = new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};
	public Context mContext;
	
	public TopAdapter(Context context, List<Goods> mData) {
		super(context, mData);
		this.mContext = context;
	}

	@Override
	public void bindView(XHolder holder, Goods t, final int position,
			View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView numTv = (TextView) holder.findView(R.id.numTv);
		
		// Ranks are 1-based: position 8 shows 9, with names[8 % 7] = names[1] and logoResIds[8].
		numTv.setText(String.valueOf(position+1));
		logoIv.setImageResource(logoResIds[position%logoResIds.length]);
		nameTv.setText(names[position%names.length]);
	}

	@Override
	public int setResource() {
		// The cell layout must contain logoIv, nameTv and numTv.
		return R.layout.activity_pro_top_item;
	}
}
