// Stands in for the PullToRefresh library's PullToRefreshBase (not served on Maven Central): wraps a real view,
// fires the refresh listeners on a pull at the start or end (or through pullDown()/pullUp()).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub has only three modes, and a pull from the end is allowed only in BOTH; the library
	 * also has PULL_FROM_END and manual-refresh modes.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderTv;
	private final TextView mFooterTv;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private boolean mDragFromStart;
	private float mInitialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		// The header and footer here are plain text lines that are either shown or gone, unlike
		// the library's loading layouts that slide into view.
		mHeaderTv = newIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooterTv = newIndicator(context);
		super.addView(mHeaderTv, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooterTv, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first row (a pull down may start). */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last row (a pull up may start). */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Children given in XML go into the wrapped view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderTv.setVisibility(GONE);
		mFooterTv.setVisibility(GONE);
	}

	/** Pull down from the start, as a finger does; false if the mode or a running refresh refuses it. */
	public final boolean pullDown() {
		return startRefresh(true);
	}

	/** Pull up at the end (load more), as a finger does; false if the mode or a running refresh refuses it. */
	public final boolean pullUp() {
		return startRefresh(false);
	}

	final boolean startRefresh(boolean fromStart) {
		if (mRefreshing || !(fromStart ? mMode.canPullStart() : mMode.canPullEnd())) {
			return false;
		}
		mRefreshing = true;
		if (fromStart) {
			showIndicator(mHeaderTv, "正在刷新...");
		} else {
			showIndicator(mFooterTv, "正在加载...");
		}
		// Listeners are called at once and synchronously, whereas the library first scrolls the
		// header or footer into view.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
		return true;
	}

	private static void showIndicator(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing || mBeingDragged) {
				break;
			}
			float dy = ev.getY() - mInitialY;
			if (dy > mTouchSlop && mMode.canPullStart() && isReadyForPullStart()) {
				mBeingDragged = true;
				mDragFromStart = true;
			} else if (dy < -mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
				mBeingDragged = true;
				mDragFromStart = false;
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mBeingDragged) {
			return false;
		}
		float distance = Math.abs(ev.getY() - mInitialY);
		TextView tv = mDragFromStart ? mHeaderTv : mFooterTv;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (mDragFromStart) {
				showIndicator(tv, distance >= mPullDistance ? "松开刷新" : "下拉刷新");
			} else {
				showIndicator(tv, distance >= mPullDistance ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			tv.setVisibility(GONE);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mPullDistance) {
				startRefresh(mDragFromStart);
			}
			return true;
		default:
			return true;
		}
	}
}
