/*
 * Horizontal list that builds a child for every adapter item at once, measures each at its own
 * width and lays them out left to right. It scrolls its own content with scrollTo, between 0 and
 * the content width minus the view width. A data set observer rebuilds all children on each
 * adapter change, and each child's click is passed on as an item click. Taps reach the children
 * until a mostly horizontal move passes the touch slop; the view then takes the gesture, drags the
 * content and on release flings it with an OverScroller, which computeScroll steps each frame.
 */
package x.jseven.view.hlistview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Horizontal list: the adapter's items side by side from the left, dragged and flung sideways;
 * tapping an item calls the OnItemClickListener.
 */
public class HListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * The observer is registered only on the current adapter; setAdapter moves it, so an old
	 * adapter no longer rebuilds this view.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillFromAdapter();
		}

		@Override
		public void onInvalidated() {
			fillFromAdapter();
		}
	};

	private final OverScroller mScroller;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	/** width of all items side by side, padding included */
	private int mContentWidth;

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		setHorizontalScrollBarEnabled(true);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Stops any fling and resets the scroll so that new data starts at the left edge.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		fillFromAdapter();
	}

	/** One child per item, each passing its taps on as an item click. */
	private void fillFromAdapter() {
		// All children are dropped and built anew with a null convertView; no views are recycled,
		// so the cost grows with the item count.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// The position is captured per iteration so that each listener reports its own
				// item.
				final int position = i;
				final View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is read at click time, from whichever adapter is set then.
						performItemClick(child, position, mAdapter.getItemId(position));
					}
				});
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padH = getPaddingLeft() + getPaddingRight();
		int padV = getPaddingTop() + getPaddingBottom();
		int contentW = 0, maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed lp.width is used exactly; WRAP_CONTENT or MATCH_PARENT lets the child choose
			// an unbounded width, since the row may be wider than the view.
			int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(wSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
			contentW += child.getMeasuredWidth();
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		// Three 100 px children with 10 px padding on each side give 320.
		mContentWidth = contentW + padH;
		// resolveSize fits the content size into the parent's spec; with an EXACTLY width of 200,
		// the width stays 200 and the extra 120 becomes scroll range.
		setMeasuredDimension(resolveSize(mContentWidth, widthMeasureSpec), resolveSize(maxH + padV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Clamps again after relayout, so content that has shrunk does not leave the view scrolled
		// past its end.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int maxScroll() {
		// This is 0 when the content fits, which pins scrolling at 0; otherwise, for example, 320
		// - 200 = 120.
		return Math.max(0, mContentWidth - getWidth());
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taps go to the item; a sideways drag is taken over here.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// A down during a fling stops the fling and counts as a drag already, so the touch
			// that catches the list is not passed to a child as a click.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			float dx = Math.abs(ev.getX() - mDownX);
			// Takes over only after a move beyond the slop that is more horizontal than vertical,
			// so vertical gestures stay with the parent.
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleVelocity();
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mScroller.forceFinished(true);
			// Claiming the down keeps this view receiving the gesture when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Only the horizontal slop is checked here, because no child holds this gesture.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				// A finger moving from x=300 to x=280 gives a delta of 20, scrolling the content
				// 20 px further toward its right end.
				int delta = (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				scrollTo(clamp(getScrollX() + delta), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging && mVelocityTracker != null) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int v = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(v) > mMinFling) {
					// The velocity is negated because the scroll offset grows as the finger moves
					// left; the fling is bounded to the range 0 to maxScroll.
					mScroller.fling(getScrollX(), 0, -v, 0, 0, maxScroll(), 0, 0);
					postInvalidateOnAnimation();
				}
			}
			mDragging = false;
			recycleVelocity();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleVelocity();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastX = ev.getX();
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops parents such as a vertical list from taking the gesture once dragging has
			// begun.
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void recycleVelocity() {
		if (mVelocityTracker != null) {
			// The tracker is recycled on up, cancel and detach, and the field is cleared so that
			// the next gesture obtains a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Clamps again in case maxScroll shrank during the fling.
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// The range is the larger of the content width and the view width, both without padding,
		// so the scroll bar fills its track when nothing can scroll.
		return Math.max(mContentWidth - getPaddingLeft() - getPaddingRight(), getWidth() - getPaddingLeft() - getPaddingRight());
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return getScrollX();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mScroller.forceFinished(true);
		recycleVelocity();
	}
}
