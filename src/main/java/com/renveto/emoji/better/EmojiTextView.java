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
		if (text != null && !(text instanceof Spanned) && text.toString().contains("[")) {
			text = SpanStringUtils.getEmotionContent(1, getContext(), this, text.toString());
		}
		super.setText(text, type);
	}
}
