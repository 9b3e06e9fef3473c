/*
 * Builds a list row from an optional icon, a label, a value text, an unread counter
 * (NumberLayout), a red marker and a trailing arrow. The constructor inflates the layout and reads
 * each setting from XML attributes, with defaults. It then passes them through the public setters,
 * which also update the matching public fields so callers can read the current state.
 */
package com.renveto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;

public class ItemLayout extends LinearLayout {
	public Drawable iconRes;
	public String labelStr,numStr;
	public ImageView iconIv,arrowIv;
	public TextView labelTv,numTv;
	public NumberLayout numberLayout;
	public boolean isIcon,isArrow,isRed;
	
	public View logoLL;
	public ImageView logoIv;
	public View redLL;
	
	public int unread;
	
	public ItemLayout(Context context) {
		this(context,null);
	}

	public ItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.x_view_custom_itemlayout, this, true);
		iconIv = (ImageView) findViewById(R.id.iconIv);
		labelTv = (TextView) findViewById(R.id.labelTv);
		arrowIv = (ImageView) findViewById(R.id.arrowIv);
		logoLL = findViewById(R.id.logoLL);
		logoIv = (ImageView) findViewById(R.id.logoIv);
		numTv = (TextView) findViewById(R.id.numTv);
		numberLayout = (NumberLayout)findViewById(R.id.numberLayout);
		redLL = findViewById(R.id.redLL);

		// 获得这个控件对应的属性。
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
		iconRes = typedArray.getDrawable(R.styleable.ItemLayout_icon);
		labelStr = typedArray.getString(R.styleable.ItemLayout_label);
		numStr = typedArray.getString(R.styleable.ItemLayout_num);
		// Defaults: icon and arrow shown, unread count 0, red marker hidden.
		isIcon = typedArray.getBoolean(R.styleable.ItemLayout_isIcon,true);
		isArrow = typedArray.getBoolean(R.styleable.ItemLayout_isArrow,true);
		unread = typedArray.getInteger(R.styleable.ItemLayout_unread,0);
		isRed = typedArray.getBoolean(R.styleable.ItemLayout_isRed,false);
		typedArray.recycle();
		
		setIconRes(isIcon,iconRes);
		setLabelText(labelStr);
		setValue(numStr);
		setArrowVisibility(isArrow);
		setUnread(unread);
		setIsRed(isRed);
	}

	public void setIconRes(boolean isIcon, Drawable iconRes) {
		this.isIcon = isIcon;
		this.iconRes = iconRes;
		// A false isIcon removes the icon from layout (GONE), but the drawable is still assigned.
		iconIv.setVisibility(isIcon ? View.VISIBLE : View.GONE);
		iconIv.setImageDrawable(iconRes);
	}

	public void setLabelText(String labelStr) {
		this.labelStr = labelStr;
		labelTv.setText(labelStr);
	}

	public void setValue(String numstr) {
		numStr = numstr;
		numTv.setText(numstr);
	}

	public void setArrowVisibility(boolean isArrow) {
		this.isArrow = isArrow;
		// The arrow is hidden with INVISIBLE, not GONE, so it keeps its space and the rest of the
		// row does not shift when it is turned off.
		arrowIv.setVisibility(isArrow ? View.VISIBLE : View.INVISIBLE);
	};

	public void setUnread(int unread) {
		this.unread = unread;
		// How the count is displayed is left to NumberLayout.setValue.
		numberLayout.setValue(unread);
	};

	public void setIsRed(boolean isRed) {
		this.isRed = isRed;
		// Unlike the arrow, the red marker is removed from layout when it is off.
		redLL.setVisibility(isRed ? View.VISIBLE : View.GONE);	
	}
}
