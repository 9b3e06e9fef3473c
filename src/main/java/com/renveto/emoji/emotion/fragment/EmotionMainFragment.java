/*
 * Input bar with an emotion grid that lists every code from SpanStringUtils.EMOTIONS in order,
 * plus a final delete cell with no code. Tapping a code inserts it at the cursor of the target
 * edit box and reconverts the whole text to image spans. Tapping delete removes one character, or
 * a whole code when one ends at the cursor. The target is the bar's own EditText unless the
 * arguments set BIND_TO_EDITTEXT to false and bindToContentView supplied another box before the
 * view was created.
 */
package com.renveto.emoji.emotion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.gaj100.app.android.R;
import com.renveto.emoji.emotion.ImageModel;
import com.renveto.emoji.emotion.utils.SpanStringUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 表情输入栏：点“表情”打开表情面板，点表情插入到输入框的光标处，最后一格删除
 */
public class EmotionMainFragment extends Fragment {

	/** 是否把表情输入到本栏自己的输入框（false 时输入到 bindToContentView 绑定的输入框） */
	public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
	/** 是否隐藏本栏自己的输入框 */
	public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";

	/**
	 * Edit box that receives codes; chosen in onCreateView.
	 */
	private EditText contentView;
	private EditText barEditText;
	private GridView emotionGv;
	private final ArrayList<ImageModel> emotions = new ArrayList<ImageModel>();

	/**
	 * Creates the fragment by reflection, so clazz needs a public no-argument constructor; any
	 * failure becomes IllegalArgumentException.
	 */
	public static Fragment newInstance(Class<?> clazz, Bundle args) {
		try {
			Fragment fragment = (Fragment) clazz.newInstance();
			fragment.setArguments(args);
			return fragment;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 绑定内容输入框，在 commit 之前调用 */
	public void bindToContentView(EditText contentView) {
		this.contentView = contentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_emotion_main, container, false);
		// Missing arguments mean the defaults: the bar's own input is visible and used as the
		// target.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		barEditText = (EditText) view.findViewById(R.id.barEditText);
		barEditText.setVisibility(args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN, false) ? View.GONE : View.VISIBLE);
		// Falls back to the bar's EditText when no content view was bound, even if binding to it
		// was turned off.
		if (args.getBoolean(BIND_TO_EDITTEXT, true) || contentView == null) {
			contentView = barEditText;
		}

		// One cell per code in map order. The delete cell is appended last with a null flag, which
		// onItemClick uses to tell it apart.
		for (Map.Entry<String, Integer> e : SpanStringUtils.EMOTIONS.entrySet()) {
			ImageModel model = new ImageModel();
			model.flag = e.getKey();
			model.icon = getResources().getDrawable(e.getValue());
			emotions.add(model);
		}
		ImageModel delete = new ImageModel();
		delete.icon = getResources().getDrawable(R.drawable.emotion_delete);
		emotions.add(delete);

		emotionGv = (GridView) view.findViewById(R.id.emotionGv);
		emotionGv.setAdapter(new EmotionAdapter());
		emotionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String flag = emotions.get(position).flag;
				if (flag == null) {
					deleteBeforeCursor();
				} else {
					insert(flag);
				}
			}
		});
		view.findViewById(R.id.emotionBtnTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emotionGv.getVisibility() == View.VISIBLE) {
					emotionGv.setVisibility(View.GONE);
				} else {
					// Showing the grid first hides the soft keyboard for the target's window.
					InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
					emotionGv.setVisibility(View.VISIBLE);
				}
			}
		});
		return view;
	}

	private void insert(String flag) {
		// With no selection, getSelectionStart returns -1, so the code goes at the start.
		int start = Math.max(contentView.getSelectionStart(), 0);
		// The code is inserted into plain text and the whole string is reconverted. For example,
		// "ab" with the cursor at 1 and [赞] gives "a[赞]b", and the cursor moves to 1 + 3 = 4.
		String text = new StringBuilder(contentView.getText()).insert(start, flag).toString();
		contentView.setText(SpanStringUtils.getEmotionContent(1, getActivity(), contentView, text));
		contentView.setSelection(start + flag.length());
	}

	private void deleteBeforeCursor() {
		int end = contentView.getSelectionStart();
		if (end <= 0) {
			return;
		}
		Editable text = contentView.getText();
		int start = SpanStringUtils.emotionStart(text, end);
		// For example, "hi[赞]" with the cursor at 5 deletes from 2 to 5, removing the whole code,
		// while "hi" with the cursor at 2 deletes one character.
		text.delete(start < 0 ? end - 1 : start, end);
	}

	/** 表情面板打开时，返回键先收起面板 */
	public boolean isInterceptBackPress() {
		// Returns true only when it closed an open grid, which tells the activity to skip its own
		// back handling.
		if (emotionGv != null && emotionGv.getVisibility() == View.VISIBLE) {
			emotionGv.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	class EmotionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return emotions.size();
		}

		@Override
		public Object getItem(int position) {
			return emotions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their layout; only the image is set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_emotion, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.emotionIv)).setImageDrawable(emotions.get(position).icon);
			return convertView;
		}
	}
}
