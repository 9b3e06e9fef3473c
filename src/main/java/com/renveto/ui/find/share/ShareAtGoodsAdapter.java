/*
 * Presents goods held in a list of pages as one flat list, and turns a row tap into a toggle of
 * that goods inside the shared ShareAddActivity.selects list. The page list is held by reference,
 * so callers change it in place and then call notifyDataSetChanged. Selection is matched by goods
 * id, not by object identity.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.GoodsFinder;

import java.util.ArrayList;

import x.jseven.net.ImageLoaderUtil;

/**
 * Goods that can be linked to a show, shown page after page; a tap adds the goods to
 * ShareAddActivity.selects or takes it out again.
 */
public class ShareAtGoodsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ArrayList<GoodsFinder>> pages;
	private Handler handler;

	public ShareAtGoodsAdapter(Context mContext, ArrayList<ArrayList<GoodsFinder>> pages, Handler handler) {
		this.mContext = mContext;
		this.pages = pages;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ArrayList<GoodsFinder> page : pages) {
			count += page.size();
		}
		return count;
	}

	@Override
	public GoodsFinder getItem(int position) {
		// Walks the pages and subtracts each page's size. Example: with page sizes 10 and 5,
		// position 12 skips the first page and returns index 2 of the second, and a position past
		// the last page returns null.
		for (ArrayList<GoodsFinder> page : pages) {
			if (position < page.size()) {
				return page.get(position);
			}
			position -= page.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_find_share_at_good_item, null);
		}
		final GoodsFinder t = getItem(position);
		final CheckBox selectCb = (CheckBox) convertView.findViewById(R.id.selectCb);
		ImageView logoIv = (ImageView) convertView.findViewById(R.id.logoIv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);

		selectCb.setChecked(t.isSelect());
		ImageLoaderUtil.displayImage(t.getGoodsImage(), logoIv);
		nameTv.setText(t.getGoodsName());
		// The listener is set again on every call because recycled rows show different goods.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t.setSelect(!t.isSelect());
				// 已关联的按商品id找，列表每次重新加载都是新对象
				for (int i = ShareAddActivity.selects.size() - 1; i >= 0; i--) {
					if (ShareAddActivity.selects.get(i).getGoodsId().equals(t.getGoodsId())) {
						ShareAddActivity.selects.remove(i);
					}
				}
				if (t.isSelect()) {
					ShareAddActivity.selects.add(t);
				}
				selectCb.setChecked(t.isSelect());
			}
		});
		return convertView;
	}
}
