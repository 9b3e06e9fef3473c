/*
 * Hosts an emoji edit box with the emotion panel fragment below it. The panel is set up to hide
 * its own input bar and to insert into this page's EmojiEditText.
 */
package com.renveto.emoji.emotion;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.gaj100.app.android.R;
import com.renveto.emoji.better.EmojiEditText;
import com.renveto.emoji.emotion.fragment.EmotionMainFragment;

import x.jseven.base.XBaseActivity;

/**
 * 带表情面板的文字输入页
 */
public class EditTextActivity extends XBaseActivity {

	private EmotionMainFragment emotionMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion_edit);
		setTitle("返回", "表情输入");
		EmojiEditText editText = findView(R.id.emojiEt);

		Bundle bundle = new Bundle();
		bundle.putBoolean(EmotionMainFragment.BIND_TO_EDITTEXT, false);
		bundle.putBoolean(EmotionMainFragment.HIDE_BAR_EDITTEXT_AND_BTN, true);
		emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
		// Binding must happen before the commit, because the fragment chooses its target in
		// onCreateView.
		emotionMainFragment.bindToContentView(editText);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emotion panel; only a second press leaves the page.
		if (!emotionMainFragment.isInterceptBackPress()) {
			super.onBackPressed();
		}
	}
}
