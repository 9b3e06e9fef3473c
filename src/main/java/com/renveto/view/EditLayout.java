/*
 * Builds a form row from a label, an input area and an optional trailing arrow or menu text. The
 * input area is either a read-only TextView or an EditText. The constructor inflates the layout,
 * reads the label, hint, menu text and two mode integers from XML attributes, then applies them
 * through the setters. The input mode decides which input view is shown and which one getTextStr
 * and setText use; the menu mode decides between arrow and menu text.
 */
package com.renveto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;

public class EditLayout extends LinearLayout {
	public String labelStr, editHint, menuStr;
	public int inputmode, menumode;

	public TextView labelTv, inputTv, menuTv;
	public EditText inputEt;
	public ImageView arrowIv;

	/**
	 * Input mode values; any other value hides both input views, and getTextStr then returns an
	 * empty string.
	 */
	public int inputmode_textview = 1, inputmode_edittext = 2;

	/**
	 * Menu mode values; the XML default of 0 matches neither, so both arrow and menu text stay
	 * hidden unless the attribute is set.
	 */
	public int menumode_arrow = 1, menumode_text = 2;

	public EditLayout(Context context) {
		this(context,null);
	}

	public EditLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public EditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.x_view_custom_editlayout, this, true);
		labelTv = (TextView) findViewById(R.id.labelTv);
		inputTv = (TextView) findViewById(R.id.inputTv);
		// This EditText id comes from the x.jseven resource class rather than this app's R.
		inputEt = (EditText) findViewById(x.jseven.R.id.inputEt);
		menuTv = (TextView) findViewById(R.id.menuTv);
		arrowIv = (ImageView) findViewById(R.id.arrowIv);
		// 获得这个控件对应的属性。
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.EditLayout);
		labelStr = typedArray.getString(R.styleable.EditLayout_label);
		editHint = typedArray.getString(R.styleable.EditLayout_hint);
		menuStr = typedArray.getString(R.styleable.EditLayout_menu);
		// Without the inputmode attribute, the row shows the TextView (mode 1).
		inputmode = typedArray.getInt(R.styleable.EditLayout_inputmode,inputmode_textview);
		menumode = typedArray.getInt(R.styleable.EditLayout_menumode, 0);
		typedArray.recycle();
		
		setLabelText(labelStr);
		setMenuText(menuStr);
		inputTv.setHint(editHint);
		inputEt.setHint(editHint);
		setInputMode(inputmode);
		setMenuMode(menumode);
	}
	
	private void setMenuText(String menuStr) {
		this.menuStr = menuStr;
		menuTv.setText(menuStr);
	}

	public void setLabelText(String labelStr) {
		this.labelStr = labelStr;
		labelTv.setText(labelStr);
	}

	public void setInputMode(int inputmode) {
		this.inputmode = inputmode;
		if (inputmode == inputmode_textview) {
			inputTv.setVisibility(View.VISIBLE);
			inputEt.setVisibility(View.GONE);
		} else if (inputmode == inputmode_edittext) {
			inputTv.setVisibility(View.GONE);
			inputEt.setVisibility(View.VISIBLE);
		} else {
			inputTv.setVisibility(View.GONE);
			inputEt.setVisibility(View.GONE);
		}
	}

	public void setMenuMode(int menumode) {
		this.menumode = menumode;
		if (menumode == menumode_arrow) {
			arrowIv.setVisibility(View.VISIBLE);
			menuTv.setVisibility(View.GONE);
		} else if (menumode == menumode_text) {
			arrowIv.setVisibility(View.GONE);
			menuTv.setVisibility(View.VISIBLE);
		} else {
			arrowIv.setVisibility(View.GONE);
			menuTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the trimmed text of the view the current mode shows, so "  abc " gives "abc".
	 */
	public String getTextStr() {
		if (inputmode == inputmode_edittext)
			return inputEt.getText().toString().trim();
		else if (inputmode == inputmode_textview)
			return inputTv.getText().toString().trim();
		else
			return "";
	}

	/**
	 * In any other mode the text is dropped.
	 */
	public void setText(String text) {
		if (inputmode == inputmode_edittext)
			inputEt.setText(text);
		else if (inputmode == inputmode_textview)
			inputTv.setText(text);
	}
}
