/*
 * Binds each invited friend to one row: avatar with a default drawable, nickname, user type name,
 * and the add time formatted as year, month and day through DateUtil.
 */
package com.renveto.ui.my.friends;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.MyPerson;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DateUtil;

public class PersonAdapter extends MyBaseAdapter<MyPerson> {
    public Context context;

    public PersonAdapter(Context mContext, List<MyPerson> mData) {
        super(mContext, mData);
        context = mContext;
    }

    @Override
    public void bindView(final XHolder holder, final MyPerson t, int position, View convertView) {
        final ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView contentTv = (TextView) holder.findView(R.id.contentTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);

        ImageLoaderUtil.displayImage(t.getAvatar(), logoIv, R.drawable.my_icon_logo_default);
        nameTv.setText(t.getNickName());
        contentTv.setText(t.getUserTypeName());
        timeTv.setText(DateUtil.getStrTime(t.getAddTime(), DateUtil.dateFormatYMD));
    }


    /**
     * The row layout that holds the logoIv, nameTv, contentTv and timeTv ids looked up in
     * bindView.
     */
    @Override
    public int setResource() {
        return R.layout.activity_my_person_item;
    }

}
