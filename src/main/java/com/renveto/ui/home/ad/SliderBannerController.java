/*
 * Drives a SliderBanner as a looping ad carousel. An inner adapter reports a huge page count and
 * maps each page to an ad by modulo, so swiping wraps around. play swaps in the ad list, sets one
 * dot per ad and starts auto play. Slide clicks reach the listener as the mapped ad index.
 */
package com.renveto.ui.home.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Ad;

import java.util.ArrayList;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.view.banner.BannerAdapter;
import x.jseven.view.banner.SliderBanner;

public class SliderBannerController {

    public interface OnAdClickListener {
        public void onClick(int position);
    }

    private SliderBanner mSliderBanner;
    private InnerAdapter mBannerAdapter = new InnerAdapter();
    private Context context;
    private OnAdClickListener onClickListener;

    public SliderBannerController(SliderBanner sliderBanner) {
        context = sliderBanner.getContext();
        mSliderBanner = sliderBanner;
        sliderBanner.setAdapter(mBannerAdapter);
    }

    /**
     * list must not be null, since its size sets the dot count. The given listener replaces any
     * earlier one.
     */
    public void play(ArrayList<Ad> list, OnAdClickListener listener) {
        this.onClickListener = listener;
        mBannerAdapter.setData(list);
        mBannerAdapter.notifyDataSetChanged();
        mSliderBanner.setDotNum(list.size());
        mSliderBanner.beginPlay();
    }

    /**
     * Stops the auto player.
     */
    public void stop() {
        // Both the banner and its auto player are checked, so stop does nothing when there is no
        // auto player.
        if (mSliderBanner != null && mSliderBanner.mAutoPlayer != null) {
            mSliderBanner.mAutoPlayer.stop();
        }
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.onClickListener = listener;
    }

    private class InnerAdapter extends BannerAdapter {

        private ArrayList<Ad> mDataList;

        public void setData(ArrayList<Ad> data) {
            mDataList = data;
        }

        public Ad getItem(int position) {
            // Returns null only when no data was set; the page number is first reduced to a list
            // index.
            return mDataList == null ? null : mDataList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Maps a page to an ad index; with 3 ads, page 7 gives 7 % 3 = 1. An empty or missing
            // list gives 0.
            return mDataList == null || mDataList.size() == 0 ? 0 : position % mDataList.size();
        }

        @Override
        public int getCount() {
            // A near-infinite count makes swiping loop forever; an empty list has no pages.
            return mDataList == null || mDataList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public View getView(LayoutInflater layoutInflater, final int position) {
            // A new item view is inflated for every page, and match-parent params make the image
            // fill it.
            View viewPagerItem = View.inflate(context, R.layout.activity_home_part_ad_item, null);
            ImageView pagerItemImage = (ImageView) viewPagerItem.findViewById(R.id.viewPagerImage);

            pagerItemImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            ImageLoaderUtil.displayImage(getItem(position).Picture, pagerItemImage);

            // The ad is stored as the view's tag. Clicks report the wrapped index, not the raw
            // page number.
            viewPagerItem.setTag(getItem(position));
            viewPagerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(getPositionForIndicator(position));
                    }
                }
            });
            return viewPagerItem;
        }

    }

}
