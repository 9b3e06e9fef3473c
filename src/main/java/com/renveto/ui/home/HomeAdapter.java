/*
 * Binds home-page channel items into rows of icon, title and tip. A tap opens the item's URL in
 * MyWebActivity, and a long press offers pin/unpin and remove actions that are handed back to
 * HomeFragment, which sends the request and refreshes the list.
 */
package com.renveto.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.ui.my.message.MyWebActivity;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;

public class HomeAdapter extends MyBaseAdapter<ChannelItem> {
    /**
     * Owning fragment that performs the pin and remove requests.
     */
    public HomeFragment homeFragment;
    public Context mContext;

    public HomeAdapter(HomeFragment homeFragment, Context mContext, List<ChannelItem> mData) {
        super(mContext, mData);
        this.homeFragment = homeFragment;
        this.mContext = mContext;
    }

    @Override
    public int setResource() {
        return R.layout.activity_home_refer_ll_item;
    }

    @Override
    public void bindView(XHolder holder, ChannelItem t, final int position, View convertView) {
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView aboutTv = (TextView) holder.findView(R.id.aboutTv);
        ImageLoaderUtil.displayImage(t.getItemIcon(), logoIv);
        nameTv.setText(t.getItemTitle());
        aboutTv.setText(t.getItemTip());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebActivity.launch(mContext, t.getItemTitle(), t.getItemUrl());
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items;
                // The first option is the inverse of the current state, so unpinned items offer to
                // pin and pinned ones to unpin; the second option is always removal.
                if (!t.isTop())
                    items = new String[]{"置顶", "移除"};
                else
                    items = new String[]{"取消置顶", "移除"};
                DialogUtil.showListDialog(mContext, items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped option index: 0 toggles pinning by passing the
                        // opposite of isTop to changeTop, and any other index removes the item,
                        // passing its row position so the fragment can drop that entry locally.
                        if (which == 0) {
                            if (!t.isTop())
                                homeFragment.changeTop(t.getItemId(), true);
                            else
                                homeFragment.changeTop(t.getItemId(), false);
                        }else {
                            homeFragment.changeHome(t.getItemId(),position);
                        }
                    }

                });
                // Consumed, so the row click does not also open the page.
                return true;
            }
        });
    }

}
