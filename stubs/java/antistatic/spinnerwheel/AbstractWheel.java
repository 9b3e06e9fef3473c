// Stands in for android-spinnerwheel's AbstractWheel (the library is not served on Maven Central): a small working
// wheel picker keeping the items, the current item and the listeners; WheelVerticalView lays it out and draws it.
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import antistatic.spinnerwheel.adapters.ArrayListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}
	};
	protected ArrayListWheelAdapter<?> adapter;
	protected int currentItem;
	/** How far (px, along the wheel) the items are dragged off the current one; under half an item. */
	protected int offset;
	protected boolean scrolling;

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewAdapter(ArrayListWheelAdapter<?> viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged();
	}

	public int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (kept within the items) and tells the changing listeners if it changed. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped here; the library ignores them on a non-cyclic wheel.
		index = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** The size of one item along the wheel, in px. */
	protected abstract int getItemSize();

	/** A drag starts. */
	protected void startScrolling() {
		scrolling = true;
		for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
			l.onScrollingStarted(this);
		}
	}

	/** Drags the items by delta px (positive towards the earlier items); the item under the middle becomes current. */
	protected void scrollBy(int delta) {
		int size = Math.max(1, getItemSize());
		offset += delta;
		while (offset > size / 2 && currentItem > 0) {
			offset -= size;
			setCurrent(currentItem - 1);
		}
		while (offset < -size / 2 && currentItem < getItemsCount() - 1) {
			offset += size;
			setCurrent(currentItem + 1);
		}
		offset = Math.max(-size / 2, Math.min(offset, size / 2));
		invalidate();
	}

	/** The drag ends: settles on the current item. */
	protected void finishScrolling() {
		// Snaps at once; the library animates onto the nearest item before reporting the end.
		offset = 0;
		scrolling = false;
		invalidate();
		for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
			l.onScrollingFinished(this);
		}
	}

	private void setCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
			l.onChanged(this, old, currentItem);
		}
	}

	private void dataChanged() {
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}
}
