/*
 * Grid adapter for the channel edit screen. It shows each channel's title and icon, with a remove
 * icon for home channels and an add icon for the others. It reads the list it was given directly,
 * so the owner changes that list in place and calls notifyDataSetChanged.
 */
package com.renveto.ui.home.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.channel.ChannelItem;

import java.util.List;

import x.jseven.net.ImageLoaderUtil;

public class ChannelEditAdapter extends BaseAdapter {

    private Context context;
    public List<ChannelItem> channelList;
    private boolean isHome;

    /**
     * isHome only picks the corner icon; it does not filter the list.
     */
    public ChannelEditAdapter(Context context, List<ChannelItem> channelList, boolean isHome) {
        this.context = context;
        this.channelList = channelList;
        this.isHome = isHome;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused; here the change
        // icon is always visible.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_channel_list_item, null);
        ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        ImageView changeIv = (ImageView) view.findViewById(R.id.changeIv);
        changeIv.setVisibility(View.VISIBLE);
        if (isHome) {
            changeIv.setImageResource(R.drawable.channel_icon_del);
        } else {
            changeIv.setImageResource(R.drawable.channel_icon_add);
        }
        ChannelItem channel = getItem(position);
        titleTv.setText(channel.getItemTitle());
        ImageLoaderUtil.displayImage(channel.getItemIcon(), logoIv);
        return view;
    }

}
