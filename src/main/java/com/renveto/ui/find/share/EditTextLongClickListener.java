/*
 * Long-pressing the text box opens EditTextActivity; returning false leaves the long click
 * unconsumed, so the view's own long-press handling still runs.
 */
package com.renveto.ui.find.share;

import android.view.View;

import com.renveto.emoji.emotion.EditTextActivity;

class EditTextLongClickListener implements View.OnLongClickListener {

	final ShareAddActivity activity;

	EditTextLongClickListener(ShareAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.startActivity(EditTextActivity.class);
		return false;
	}
}
