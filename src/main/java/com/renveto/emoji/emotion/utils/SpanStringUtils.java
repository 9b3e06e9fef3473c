/*
 * Holds the ordered table of emotion codes and drawables and turns text into spans. Each bracketed
 * token is looked up and, when known, drawn as its image. emotionStart lets deletion remove a
 * whole code at once.
 */
package com.renveto.emoji.emotion.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.gaj100.app.android.R;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情码（如 [微笑]）换成表情图片
 */
public class SpanStringUtils {

	/** 表情码和图片，按面板中的顺序 */
	public static final LinkedHashMap<String, Integer> EMOTIONS = new LinkedHashMap<String, Integer>();

	static {
		EMOTIONS.put("[微笑]", R.drawable.emotion_weixiao);
		EMOTIONS.put("[大笑]", R.drawable.emotion_daxiao);
		EMOTIONS.put("[哭]", R.drawable.emotion_ku);
		EMOTIONS.put("[生气]", R.drawable.emotion_shengqi);
		EMOTIONS.put("[害羞]", R.drawable.emotion_haixiu);
		EMOTIONS.put("[惊讶]", R.drawable.emotion_jingya);
		EMOTIONS.put("[赞]", R.drawable.emotion_zan);
		EMOTIONS.put("[爱心]", R.drawable.emotion_aixin);
	}

	/**
	 * Matches one bracketed token with no brackets inside; in "[[微笑]]" only the inner "[微笑]"
	 * matches.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

	/**
	 * @param type 表情集，目前只有 1
	 * @param tv   图片按它的字号缩放
	 */
	public static Spannable getEmotionContent(int type, Context context, TextView tv, String source) {
		SpannableString spannable = new SpannableString(source == null ? "" : source);
		// Images are 1.3 times the text size in pixels; for example, 40px text gives 52px images.
		int size = (int) (tv.getTextSize() * 13 / 10);
		Matcher m = CODE.matcher(spannable);
		while (m.find()) {
			Integer resId = EMOTIONS.get(m.group());
			// Unknown tokens such as [abc] stay as plain text.
			if (resId != null) {
				Drawable d = context.getResources().getDrawable(resId);
				d.setBounds(0, 0, size, size);
				// The code characters stay in the text; the span only changes how they are drawn.
				spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/** 表情码在文字中的结束位置 end 之前时，返回它的起点，否则 -1（删除键整个删掉一个表情） */
	public static int emotionStart(CharSequence text, int end) {
		if (end <= 0 || text.charAt(end - 1) != ']') {
			return -1;
		}
		// Searches back from the closing bracket. For example, "a[哭]" with end 4 finds start 1 and
		// checks "[哭]".
		int start = text.toString().lastIndexOf('[', end - 1);
		if (start >= 0 && EMOTIONS.containsKey(text.subSequence(start, end).toString())) {
			return start;
		}
		return -1;
	}
}
