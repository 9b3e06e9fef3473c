/*
 * Grid adapter for the workbench that shows each channel's title and icon. A tap opens the
 * channel's URL in MyWebActivity under the channel title, and a long press opens
 * ChannelEditActivity. The list is read directly, so its owner changes it in place and then
 * notifies.
 */
package com.renveto.ui.home.channel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.ui.my.message.MyWebActivity;

import java.util.List;

import x.jseven.net.ImageLoaderUtil;

public class ChannelItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the owning fragment; this adapter only reads it.
     */
    public List<ChannelItem> channelList;

    public ChannelItemAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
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
        // Each call inflates a new row and ignores convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_channel_list_item, null);
        ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        ImageView changeIv = (ImageView) view.findViewById(R.id.changeIv);
        // INVISIBLE rather than GONE keeps the icon's space in the cell layout, which this adapter
        // shares with the edit screen.
        changeIv.setVisibility(View.INVISIBLE);
        // Final so that the listeners created below can read it.
        final ChannelItem channel = getItem(position);
        titleTv.setText(channel.getItemTitle());
        ImageLoaderUtil.displayImage(channel.getItemIcon(), logoIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyWebActivity.launch(context, channel.getItemTitle(), channel.getItemUrl());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consumed, so the cell click does not also open the page.
                context.startActivity(new Intent(context,ChannelEditActivity.class));
                return true;
            }
        });
        return view;
    }

}
