/*
 * TextView that turns emotion codes in plain text into image spans on every setText call; the
 * conversion is shared with EmojiEditText.
 */
package com.renveto.emoji.better;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renveto.emoji.emotion.utils.SpanStringUtils;

/**
 * 显示表情的 TextView：纯文字中的表情码显示为图片
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(withEmotions(this, text), type);
	}

	/** 纯文字中有表情码时换成带表情图片的文字（EmojiEditText 共用） */
	static CharSequence withEmotions(TextView v, CharSequence text) {
		// Spanned text passes through unchanged, which also keeps already converted text from
		// being converted again. Text without "[" skips the regex.
		if (text != null && !(text instanceof Spanned) && text.toString().contains("[")) {
			return SpanStringUtils.getEmotionContent(1, v.getContext(), v, text.toString());
		}
		return text;
	}
}
