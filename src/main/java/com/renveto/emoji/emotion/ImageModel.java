/*
 * Holder for one emotion-panel image: flag, drawable icon, selected state.
 */
package com.renveto.emoji.emotion;

import android.graphics.drawable.Drawable;

/**
 * 表情输入页面所需要的图片
 */
public class ImageModel {

	public String flag = null;

	public Drawable icon = null;

	public boolean isSelected = false;

}
