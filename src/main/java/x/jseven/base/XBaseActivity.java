/*
 * Base activity with no title bar, plus helpers for subclasses. onCreate sets up the Gson
 * instance, the ViewFinder and the input method manager; findView and hideSoftInput use the last
 * two, so they need onCreate to have run. The title helpers look up the R.id.titleBar view lazily
 * and then reuse it. Views registered through setOnClickListener and the title bar's left element
 * send clicks to onClick, which hides the soft keyboard first and finishes the activity for
 * R.id.titleLeftTv. Each toast helper reuses one Toast, so a new message replaces the old text
 * instead of queueing behind it.
 */
package x.jseven.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;

import x.jseven.R;
import x.jseven.util.StringUtil;
import x.jseven.util.ViewFinder;
import x.jseven.view.TitleBar;

/**
 * 
 * 该项目中，封装了基本的Activity,在使用时，扩展该基本Activity
 */
public class XBaseActivity extends FragmentActivity implements View.OnClickListener{
	
	protected Context mContext = null;
	public ViewFinder finder;
	public TitleBar titleBar;
	public Toast toast;
	public Toast centerToast;
	public InputMethodManager inputMethodManager;
	public Gson gson;
	
	/**
	 * A null class is ignored and nothing is started.
	 */
	public void startActivity(Class<?> clazz){
		if (clazz != null) {
			Intent intent = new Intent();
			intent.setClass(this, clazz);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is added, so subclasses must call
		// setContentView after this super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
		this.gson = new Gson();
		this.finder = new ViewFinder(this);
		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	public void initTitleBar() {

		// If the layout has no titleBar, the field stays null and the lookup is tried again on the
		// next call.
		if (titleBar == null) {
			if (finder != null) {
				titleBar = finder.find(R.id.titleBar);
			}
		}
	}

	public void setTitle(String titleName) {
		initTitleBar();
		if(titleBar != null){
			titleBar.setTitle(titleName);
		}
	}

	public void setTitle(String titleLeftStr, String titleName) {
		initTitleBar();
		if(titleBar != null){
			titleBar.setTitle(titleName);
			// The left element's clicks go to this activity's onClick.
			titleBar.setTitleLeft(titleLeftStr).setOnClickListener(this);
		}
	}
	
	public <V extends View> V findView(int id){
		return finder.find(id);
	}
	
	public void setOnClickListener(int... resourceIds){
		for (int resourceId : resourceIds) {
			// Ids not found in the current layout are skipped.
			if (findViewById(resourceId) != null) {
				findViewById(resourceId).setOnClickListener(this);
			}
		}
	}
	
	public void showToast(String string) {
		// Strings that StringUtil.isEmpty reports as empty show nothing.
		if (!StringUtil.isEmpty(string)) {
			if (toast == null) {
				toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
			} else {
				toast.setText(string);
			}
			toast.show();
		}
	}
	
	public void showToastCenter(String string) {
		if (!StringUtil.isEmpty(string)) {
			// A toast of its own, so showToast's stays at the default position.
			if (centerToast == null) {
				centerToast = Toast.makeText(this, string, Toast.LENGTH_LONG);
				centerToast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				centerToast.setText(string);
			}
			centerToast.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click hides the soft keyboard, including clicks that subclasses handle in their
		// own overrides.
		hideSoftInput();
		int id = v.getId();
		switch (id) {
		case R.id.titleLeftTv:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The activity gets touches only when no view consumes them, so a press on empty space
		// dismisses the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				hideSoftInput();
			}
		}
		return super.onTouchEvent(event);
	}

	public void hideSoftInput() {
		if (this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
	
}
