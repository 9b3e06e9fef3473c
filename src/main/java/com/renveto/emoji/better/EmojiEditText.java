/*
 * EditText that passes every plain text set on it through EmojiTextView.withEmotions, so emotion
 * codes show as images.
 */
package com.renveto.emoji.better;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的 EditText：设置的纯文字中的表情码显示为图片
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(EmojiTextView.withEmotions(this, text), type);
	}
}
