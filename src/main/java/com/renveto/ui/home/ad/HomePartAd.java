/*
 * Compound view that inflates the ad part layout and hands its slider banner to a
 * SliderBannerController. display copies the given ads into its own list and starts the banner
 * over that list. Clicking a slide opens the matching ad.
 */
package com.renveto.ui.home.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Ad;

import java.util.ArrayList;

import x.jseven.util.ViewFinder;
import x.jseven.view.banner.SliderBanner;

public class HomePartAd extends LinearLayout {

    public SliderBannerController sliderBannerController;
    private SliderBanner sliderBanner;
    private ViewFinder finder;
    private ArrayList<Ad> adList = new ArrayList<Ad>();

    public HomePartAd(Context context) {
        super(context);
        init(context);
    }

    public HomePartAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_home_part_ad, this, true);
        finder = new ViewFinder(this);
        sliderBanner = finder.find(R.id.demo_slider_banner);
        sliderBannerController = new SliderBannerController(sliderBanner);
    }

    /**
     * The internal list is cleared and refilled in place, because the controller's adapter holds
     * that same list object. The click position arrives already reduced to an index in the list.
     */
    public void display(final ArrayList<Ad> adList) {
        this.adList.clear();
        this.adList.addAll(adList);
        sliderBannerController.play(this.adList, new SliderBannerController.OnAdClickListener() {
            @Override
            public void onClick(int position) {
                Ad adItem = adList.get(position);
                adItem.launchAd(getContext(), adItem);
            }
        });
    }

}
