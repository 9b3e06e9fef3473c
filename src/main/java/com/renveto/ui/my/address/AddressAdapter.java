/*
 * Fills each address row for AddressActivity, switching between a picker layout and a management
 * layout by the activity's isSelect. Row actions are routed back to the activity's methods by
 * position.
 */
package com.renveto.ui.my.address;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Address;
import com.renveto.ui.my.address.city.LLpayCityWheelHelper;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.StringUtil;

public class AddressAdapter extends MyBaseAdapter<Address> {
	private AddressActivity addressListActivity;

	public AddressAdapter(Context mContext, List<Address> mData) {
		super(mContext, mData);
		// The context must be an AddressActivity, because the cast fails otherwise and every row
		// action calls back into it.
		addressListActivity = (AddressActivity) mContext;
	}

	@Override
	public void bindView(XHolder holder, final Address t, final int position, View convertView) {
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView cityTv = (TextView) holder.findView(R.id.cityTv);
		TextView addressTv = (TextView) holder.findView(R.id.addressTv);
		View editLL = holder.findView(R.id.editLL);
		View defaultLL = holder.findView(R.id.defaultLL);
		ImageView defaultIv = (ImageView) holder.findView(R.id.defaultIv);
		TextView defaultTv = (TextView) holder.findView(R.id.defaultTv);
		TextView editTv = (TextView) holder.findView(R.id.editTv);
		TextView delTv = (TextView) holder.findView(R.id.delTv);

		View selectIv4Select = holder.findView(R.id.selectIv4Select);
		View editLL4Select = holder.findView(R.id.editLL4Select);
		TextView defaultTv4Select = (TextView) holder.findView(R.id.defaultTv4Select);

		nameTv.setText(t.Consignee);
		cityTv.setText(t.Mobile);

		// The region codes are turned into a name. When that name is empty only the street address
		// is shown; otherwise the row shows the name, two spaces and the street.
		String city = LLpayCityWheelHelper.getInstance(addressListActivity).check(t.Province, t.City, t.District);
		addressTv.setText(StringUtil.isNotEmpty(city) ? city + "  " + t.Address : t.Address);

		if (addressListActivity.isSelect) {
			editLL.setVisibility(View.GONE);
			// This VISIBLE is overridden just below: the check mark stays only on the row whose id
			// equals the activity's selectAddressId.
			selectIv4Select.setVisibility(View.VISIBLE);
			editLL4Select.setVisibility(View.VISIBLE);
			defaultTv4Select.setVisibility(View.VISIBLE);
			defaultTv4Select.setText("1".equals(t.IsDefault) ? "默认" : "");
			if (t.AddressId != null && t.AddressId.equals(addressListActivity.selectAddressId)) {
				selectIv4Select.setVisibility(View.VISIBLE);
			} else {
				selectIv4Select.setVisibility(View.GONE);
			}
			// Listeners are set on every bind because rows are reused, so each listener captures
			// the position being bound now.
			editLL4Select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.toEditActivity(position);
				}
			});
			// In picker mode a long press asks to delete and a plain tap selects, so editing goes
			// through the separate edit area.
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					addressListActivity.delDialog(position);
					return true;
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.select(position);
				}
			});
		} else {
			editLL.setVisibility(View.VISIBLE);
			selectIv4Select.setVisibility(View.GONE);
			editLL4Select.setVisibility(View.GONE);
			defaultTv4Select.setVisibility(View.GONE);

			// Level 1 marks the default address; the same IsDefault "1" test picks the label text.
			defaultIv.setImageLevel("1".equals(t.IsDefault) ? 1 : 0);
			defaultTv.setText("1".equals(t.IsDefault) ? "默认收货地址" : "设置为默认");
			defaultLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.address_default(position);
				}
			});
			// Outside picker mode, a tap on the row and a tap on the edit text both open the edit
			// screen.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.toEditActivity(position);
				}
			});
			editTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.toEditActivity(position);
				}
			});
			delTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressListActivity.delDialog(position);
				}
			});
		}
	}

	@Override
	public int setResource() {
		return R.layout.activity_my_address_list_item;
	}

}
