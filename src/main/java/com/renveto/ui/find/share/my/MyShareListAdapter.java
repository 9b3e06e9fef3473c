/*
 * Binds each buyer-show row: avatar, type badge, name, relative time, emoji-rendered text, a
 * like-count line and a grid of gallery thumbnails sized by image count. Row buttons lead back to
 * the activities: like calls zanOk on the owning list with the row position, and edit opens
 * ShareEditActivity for the post. Share builds a ShareInfo and passes it to shareGoodsShow on the
 * context cast to ShareBaseActivity. Grid widths are computed once in the constructor from the
 * screen width, and the nested GvAdapter binds one thumbnail URL per grid cell.
 */
package com.renveto.ui.find.share.my;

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
import com.renveto.bean.backup.GoodsShow;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.emoji.better.EmojiTextView;
import com.renveto.emoji.emotion.utils.SpanStringUtils;
import com.renveto.ui.FuzzyDateTimeFormatter;
import com.renveto.ui.find.share.ShareBaseActivity;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.AnimUtil;
import x.jseven.util.ViewUtil;
import x.jseven.view.album.MyPreActivity2;

public class MyShareListAdapter extends MyBaseAdapter<GoodsShow> {
	private Context mContext;
	private MyShareListActivity myShareListActivity;
	/**
	 * Screen width less 20dp, used when the grid has three columns.
	 */
	private int threeColumnWidth;
	/**
	 * Two-thirds of the three-column width after adding 3dp, so two cells come out about as wide
	 * as three-column cells.
	 */
	private int twoColumnWidth;
	private int paddingWidth;
	/**
	 * Fixed at construction; it decides whether the edit button is visible.
	 */
	private boolean isMySelf ;


	public MyShareListAdapter(Context mContext, List<GoodsShow> mData, MyShareListActivity myShareListActivity,boolean isMySelf) {
		super(mContext, mData);
		this.mContext = mContext;
		this.myShareListActivity = myShareListActivity;
		this.isMySelf = isMySelf;
		// Example at density 1 on a 360px screen: threeColumnWidth is 360 - 20 = 340, and
		// twoColumnWidth is (340 + 3) * 2 / 3 = 228 with integer division.
		paddingWidth = ViewUtil.dip2px(mContext, 10);
		threeColumnWidth = ViewUtil.getScreenWidth(mContext) - ViewUtil.dip2px(mContext, 20);
		twoColumnWidth = (threeColumnWidth + ViewUtil.dip2px(mContext, 3)) * 2 / 3;
	}

	@Override
	public void bindView(XHolder holder, final GoodsShow t, final int position, View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		EmojiTextView contentTv = (EmojiTextView) holder.findView(R.id.itemContentTv);
		GridView gridview = (GridView) holder.findView(R.id.gridview);
		TextView tipsTv = (TextView) holder.findView(x.jseven.R.id.tipsTv);
		ImageView likedIv = (ImageView) holder.findView(R.id.likedIv);
		final ImageView likeIv = (ImageView) holder.findView(R.id.likeIv);
		ImageView shareIv = (ImageView) holder.findView(R.id.shareIv);
		ImageView editIv = (ImageView) holder.findView(R.id.editIv);

		// One or four images get two columns at the narrower width, so four form a 2x2 block.
		// Every other count gets three columns.
		if (t.getGalleryShort().size()== 4  || t.getGalleryShort().size() ==1) {
			gridview.setNumColumns(2);
			gridview.setLayoutParams(new LinearLayout.LayoutParams(twoColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			gridview.setNumColumns(3);
			gridview.setLayoutParams(new LinearLayout.LayoutParams(threeColumnWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Applied on every bind because rows are recycled.
		gridview.setPadding(paddingWidth, 0, 0, 0);
		ImageLoaderUtil.displayImage(t.getUserImg(), logoIv);
		ImageLoaderUtil.displayImage(t.getUserTypeImage(),userTypeIv);
		nameTv.setText(t.getNickName());
		contentTv.setText(t.getContent());
		timeTv.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext,t.getAddTime()));

		// The like count is parsed as an integer, and a count above 0 shows both the tip and the
		// liked icon. For example "0" hides them and "3" shows them, while a value that fails to
		// parse, null included, hides both.
		try {
			tipsTv.setVisibility(Integer.valueOf(t.getZanNum()) > 0 ? View.VISIBLE: View.GONE);
			likedIv.setVisibility(Integer.valueOf(t.getZanNum()) > 0 ? View.VISIBLE: View.GONE);
		}catch (Exception e){
			likedIv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);
		}



		// The text is set whatever the visibility, so a row that becomes visible already has it.
		tipsTv.setText(t.getZanNum() + "人觉得很赞");


		shareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.title = t.getNickName()+ "的买家秀";
				shareInfo.about = t.getContent();
				shareInfo.shareurl = t.getShareUrl();
				shareInfo.sharepic = t.getShareImage();
				shareInfo.setShareGallery(t.getGallery());
				((ShareBaseActivity)mContext).shareGoodsShow(t.getShowId(),shareInfo);
			}
		});


		// The grid shows only when the gallery has at least one entry. Otherwise its adapter is
		// cleared so a recycled row does not keep the previous post's thumbnails.
		if (t.getGallery() != null && t.getGallery().size() > 0) {
			gridview.setVisibility(View.VISIBLE);
			gridview.setAdapter(new GvAdapter(mContext, t.getGalleryThumb()));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped cell's index opens the previewer on the full gallery list, not on
					// the thumbnails.
					MyPreActivity2.launch(mContext, t.getGallery(), position);
				}
			});
		} else {
			gridview.setVisibility(View.GONE);
			gridview.setAdapter(null);
		}

		// Only "1" shows the liked icon; any other value shows the unliked one.
		likeIv.setImageResource(t.getIsLike().equals("1") ? R.drawable.find_ic_friend_liked: R.drawable.find_ic_friend_unlike);
		likeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimUtil.clickAnim(likeIv,1.5f,1000);
				// position is the adapter position at bind time and indexes the activity's shows
				// list.
				myShareListActivity.zanOk(position);
			}
		});

		// INVISIBLE, not GONE, keeps the button's space so rows line up whether or not the post is
		// the user's own.
		editIv.setVisibility(isMySelf?View.VISIBLE:View.INVISIBLE);
		editIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareEditActivity.launcher(myShareListActivity, t);
			}
		});


		// Replaces the plain text set above with the span built by getEmotionContent.
		Spannable mSpannable = SpanStringUtils.getEmotionContent(1, mContext, contentTv, t.getContent());
		contentTv.setText(mSpannable);
	}

	@Override
	public int setResource() {
		return R.layout.activity_find_share_list_item_my;
	}

	/**
	 * The grid adapter has one cell per thumbnail URL, each loaded into its image view.
	 */
	class GvAdapter extends MyBaseAdapter<String>{

		public GvAdapter(Context mContext, List<String> mData) {
			super(mContext, mData);
		}

		@Override
		public void bindView(XHolder holder, String t, int position, View convertView) {
			// The image is looked up on convertView, not through the holder.
			ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
			ImageLoaderUtil.displayImage(t,iconIv);
		}
		@Override
		public int setResource() {
			return R.layout.activity_find_share_list_item_item;
		}
	}

}
