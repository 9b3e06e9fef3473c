/*
 * Shows HomeData entries as title and value cells; the list is held by reference, so HomeFragment
 * refills the same list and calls notifyDataSetChanged instead of creating a new adapter.
 */
package com.renveto.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.HomeData;

import java.util.List;

public class HomeDataAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The same list instance that the fragment clears and refills.
	 */
	public List<HomeData> homeDataList;

	public HomeDataAdapter(Context context, List<HomeData> homeDataList) {
		this.context = context;
		this.homeDataList = homeDataList;
	}

	@Override
	public int getCount() {
		return homeDataList.size();
	}

	@Override
	public HomeData getItem(int position) {
		return homeDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and fills both texts from getItem(position).
		View view = LayoutInflater.from(context).inflate(R.layout.activity_home_data_item, null);
		TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		TextView valueTv = (TextView) view.findViewById(R.id.valueTv);
		HomeData homeData = getItem(position);
		titleTv.setText(homeData.getTitle());
		valueTv.setText(homeData.getValue());
		return view;
	}

}
