/*
 * Renders each FindItem row of the find list either as a blank spacer or as a filled ItemLayout,
 * and sends row taps back to the owning FindFragment. Items with type 0 show the empty view and
 * turn off clicks on the recycled row view. Other items get their icon, title, coloured tip and
 * unread count. A tap clears the item's red flag and refreshes the list. Only when the host
 * BaseActivity's login check passes does it call the fragment method that matches the type, and
 * unknown types do nothing.
 */
package com.renveto.ui.find;

import android.content.Context;
import android.view.View;

import com.gaj100.app.android.R;
import com.yintong.secure.d.am;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.FindItem;
import com.renveto.view.ItemLayout;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.TextUtil;

public class FindAdapter extends MyBaseAdapter<FindItem> {
    private Context mContext;

    /**
     * Codes compared with getItemType() when a row is tapped; type 0 is handled in bindView as a
     * spacer and never reaches the switch.
     */
    private final int TYPE_URL = 1;// 跳转url
    private final int TYPE_SHOW_LIST = 2;// 优马周秀列表
    private final int TYPE_TEAM = 3;// 创建团队
    private final int TYPE_INVITE = 4;//邀请码

    private FindFragment findFragment;

    public FindAdapter(Context mContext, List<FindItem> mData, FindFragment findFragment) {
        super(mContext, mData);
        this.mContext = mContext;
        this.findFragment=findFragment;
    }

    @Override
    public void bindView(XHolder holder, final FindItem t, int position, View convertView) {

        final View emptyLL = holder.findView(R.id.emptyLL);
        final ItemLayout itemLayout = holder.findView(R.id.itemLayout);
        if (t.getItemType() == 0) {
            emptyLL.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            // Row views are recycled, so clickable and focusable must be reset on every bind; the
            // non-spacer branch sets them back to true.
            emptyLL.setFocusable(false);
            emptyLL.setClickable(false);

            convertView.setClickable(false);
            convertView.setFocusable(false);
        } else {
            emptyLL.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);

            ImageLoaderUtil.displayImage(t.getItemIcon(), itemLayout.iconIv);
            itemLayout.setLabelText(t.getItemTitle());
            itemLayout.numTv.setText(TextUtil.getHtml4Color(
                    "#d5282e", "", t.getItemTip()));

            // The red marker is always switched off here, whatever the item's own red flag holds.
            itemLayout.setIsRed(false);

            itemLayout.setUnread(t.getItemNum());

            convertView.setFocusable(true);
            convertView.setClickable(true);

            // A new listener is set on each bind and captures the item bound now, so a recycled
            // view never acts on an earlier item.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared and the list refreshed before the login check, so the
                    // red state clears even when the check fails.
                    t.setItemRed(false);
                    notifyDataSetChanged();
                    if (((BaseActivity) findFragment.getActivity()).isLogin2LoginActivity()) {

                    switch (t.getItemType()) {
                        case TYPE_URL:
                            findFragment.toFindUrl(t.getItemUrl());
                            break;
                        case TYPE_SHOW_LIST:
                            findFragment.toFind2();
                            break;
                        case TYPE_TEAM:
                            findFragment.toFind3();
                            break;
                        case TYPE_INVITE:
                            findFragment.toFind4();
                            break;
                        default:
                            break;
                    }
                    }

                }
            });
        }
    }

    /**
     * Only TYPE_URL does anything, passing am.t as the base URL to toFindUrl; every other type is
     * ignored.
     */
    public void to(int itemType) {
        switch (itemType) {
            case TYPE_URL:
                findFragment.toFindUrl(am.t);
                break;
            default:
                break;
        }
    }


    @Override
    public int setResource() {
        return R.layout.activity_find_item;
    }

}
