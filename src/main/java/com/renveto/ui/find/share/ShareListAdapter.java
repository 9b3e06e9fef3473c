/*
 * Binds each buyer-show entry of a feed list: author, time, text with emoji, like count, an image
 * grid, and actions for sharing, liking, copying text and opening the author's own list. The grid
 * is sized from screen-derived widths that the constructor fixes once. The nested GvAdapter fills
 * the grid with thumbnails, while taps open the full images. Liking is passed to the owning
 * ShareListFragment by list position, so the fragment and this adapter must index the same list of
 * shows.
 */
package com.renveto.ui.find.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.MyApplication;
import com.renveto.bean.backup.GoodsShow;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.emoji.better.EmojiTextView;
import com.renveto.emoji.emotion.utils.SpanStringUtils;
import com.renveto.ui.FuzzyDateTimeFormatter;
import com.renveto.ui.find.share.my.MyShareListActivity;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.AnimUtil;
import x.jseven.util.ViewUtil;
import x.jseven.view.album.MyPreActivity2;

public class ShareListAdapter extends MyBaseAdapter<GoodsShow> {

    private Context mContext;

    private int threeColumnWidth;//三个元素的宽度
    private int paddingWidth;//左边缩进
    private int twoColumnWidth;//两个元素的宽度

    /**
     * Receives like taps so the fragment can send the request and refresh the list.
     */
    private ShareListFragment shareListFragment;

    public ShareListAdapter(Context mContext, List<GoodsShow> mData, ShareListFragment shareListFragment) {
        super(mContext, mData);
        this.mContext = mContext;
        this.shareListFragment = shareListFragment;
        // Grid widths are fixed once from screen width: threeColumnWidth leaves 10 dp on each
        // side, and twoColumnWidth is two thirds of it plus a 3 dp spacing, for example 1080 px
        // screen with 60 px margins at 3x density gives 1020 and (1020+9)*2/3 = 686.
        paddingWidth = ViewUtil.dip2px(mContext, 10);
        threeColumnWidth = ViewUtil.getScreenWidth(mContext) - ViewUtil.dip2px(mContext, 20);//3列的窗体宽度
        twoColumnWidth = (threeColumnWidth + ViewUtil.dip2px(mContext, 3)) * 2 / 3;//2列的窗体宽度
    }

    @Override
    public void bindView(XHolder holder, final GoodsShow t, final int position, View convertView) {

        View nameLL = holder.findView(R.id.nameLL);
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        EmojiTextView contentTv = (EmojiTextView) holder.findView(R.id.itemContentTv);
        GridView gridview = (GridView) holder.findView(R.id.gridview);
        TextView tipsTv = (TextView) holder.findView(x.jseven.R.id.tipsTv);
        final ImageView likedIv = (ImageView) holder.findView(R.id.likedIv);
        final ImageView likeIv = (ImageView) holder.findView(R.id.likeIv);
        ImageView shareIv = (ImageView) holder.findView(R.id.shareIv);

        // One or four images use two columns at twoColumnWidth, giving one cell or a 2x2 block.
        // Any other count, such as 3 or 5, uses three columns at full width. The count comes from
        // the short gallery, while the grid's visibility below depends on the full gallery.
        if (t.getGalleryShort().size() == 4 || t.getGalleryShort().size() == 1) {
            gridview.setNumColumns(2);
            gridview.setLayoutParams(new LinearLayout.LayoutParams(twoColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            gridview.setNumColumns(3);
            gridview.setLayoutParams(new LinearLayout.LayoutParams(threeColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Every grid gets the same 10 dp left indent, whatever its column count.
        gridview.setPadding(paddingWidth, 0, 0, 0);

        ImageLoaderUtil.displayImage(t.getUserImg(), logoIv);
        ImageLoaderUtil.displayImage(t.getUserTypeImage(), userTypeIv);
        nameTv.setText(t.getNickName());
        contentTv.setText(t.getContent());
        timeTv.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, t.getAddTime()));

        // The like count arrives as a string. A value that does not parse as an integer hides the
        // count text and the liked icon, just as zero does.
        try {
            tipsTv.setVisibility(Integer.valueOf(t.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
            likedIv.setVisibility(Integer.valueOf(t.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            likedIv.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
        }

        tipsTv.setText(t.getZanNum() + "人觉得很赞");

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share payload from this show. The title is the nickname followed by
                // the buyer-show suffix, and the full gallery is passed along for the moments
                // path, which downloads the images.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = t.getNickName() + "的买家秀";
                shareInfo.about = t.getContent();
                shareInfo.shareurl = t.getShareUrl();
                shareInfo.sharepic = t.getShareImage();
                shareInfo.setShareGallery(t.getGallery());
                ((ShareTabActivity) mContext).shareGoodsShow2(t.getShowId(), shareInfo);
            }
        });

        // The grid shows thumbnails, but a tap passes the full gallery list and the tapped
        // position to the preview, so both lists must share the same order. With no images, the
        // adapter is cleared so that a recycled row shows no old thumbnails.
        if (t.getGallery() != null && t.getGallery().size() > 0) {
            gridview.setVisibility(View.VISIBLE);
            gridview.setAdapter(new GvAdapter(mContext, t.getGalleryThumb()));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyPreActivity2.launch(mContext, t.getGallery(), position);
                }
            });
        } else {
            gridview.setVisibility(View.GONE);
            gridview.setAdapter(null);
        }


        // Only the string "1" counts as liked; any other value shows the unliked icon.
        likeIv.setImageResource(t.getIsLike().equals("1") ? R.drawable.find_ic_friend_liked : R.drawable.find_ic_friend_unlike);

        likeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtil.clickAnim(likeIv, 1.5f, 1000);
                // position is this row's index into the data list, which zanOk uses to find the
                // show id and to update the same entry.
                shareListFragment.zanOk(position);
            }
        });

        // Tapping either the name block or the name itself opens that user's own share list.
        nameLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShareListActivity.launcher(mContext, t.getUserId(), t.getNickName());
            }
        });

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShareListActivity.launcher(mContext, t.getUserId(), t.getNickName());
            }
        });

        //表情
        Spannable mSpannable = SpanStringUtils.getEmotionContent(1, mContext, contentTv, t.getContent());
        // Replaces the plain text set above with the spannable that SpanStringUtils builds from
        // the same content.
        contentTv.setText(mSpannable);

        //长按文本复制到剪切板
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the raw content string, not the spannable shown on screen.
                ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(t.getContent());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int setResource() {
        return R.layout.activity_find_share_list_item;
    }

    /**
     * Fills the image grid with one thumbnail URL per cell, looking up the image view directly in
     * the item view.
     */
    class GvAdapter extends MyBaseAdapter<String> {
        public GvAdapter(Context mContext, List<String> mData) {
            super(mContext, mData);
        }

        @Override
        public void bindView(XHolder holder, String t, int position, View convertView) {
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
            ImageLoaderUtil.displayImage(t, iconIv);
        }

        @Override
        public int setResource() {
            return R.layout.activity_find_share_list_item_item;
        }
    }

}
