/*
 * Shows two level icons around a progress bar. The constructor inflates the layout and applies a
 * default progress drawable. Callers then set the icons and either a direct percentage or a pair
 * of point strings, which is converted to a percentage.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gaj100.app.android.R;

import x.jseven.util.TextUtil;

public class LevelLayout extends LinearLayout{
	public ImageView oldIv,newIv;
	public ProgressBar progressBar;
	
	public LevelLayout(Context context) {
		this(context,null);
	}

	public LevelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LevelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_my_level, this, true);
		oldIv = (ImageView)findViewById(R.id.oldIv);
		newIv = (ImageView)findViewById(R.id.newIv);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		setProgressDrawable(R.drawable.my_progress_level_03);
	}
	
	/**
	 * 设置等级图标
	 * @param oldResId
	 * @param newResId
	 */
	public void setLevelResId(int oldResId,int newResId){
		oldIv.setImageResource(oldResId);
		newIv.setImageResource(newResId);
	}
	
	/**
	 * 设置进度条样式
	 * @param resId
	 */
	public void setProgressDrawable(int resId) {
		progressBar.setProgressDrawable(getResources().getDrawable(resId));
	}
	
	/**
	 * 设置进度
	 * @param percent
	 */
	public void setProgress(int percent){
		progressBar.setProgress(percent);
	}
	
	/**
	 * 设置进度
	 * @param points
	 * @param mpoints
	 */
	public void setProgress(String points,String mpoints){
		float points_f = TextUtil.formatMoney2Float(points);
		float mpoints_f = TextUtil.formatMoney2Float(mpoints);
		float percent_f = points_f/mpoints_f;
		// The bar is full once points reach or pass the target. Otherwise the ratio is truncated
		// to a whole percent and raised to 2 when it is non-zero, so small progress stays visible:
		// 3 of 500 is 0.6%, which truncates to 0 and is shown as 2.
		if(TextUtil.formatMoney2Float(points) >= TextUtil.formatMoney2Float(mpoints)){
			progressBar.setProgress(100);
		}else{
			int percent = (int)(percent_f*100);
			if(percent_f != 0 && percent < 2)
				percent = 2;
			progressBar.setProgress(percent);
		}
	}
}
