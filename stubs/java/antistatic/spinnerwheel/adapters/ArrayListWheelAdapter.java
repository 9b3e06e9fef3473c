// Stands in for android-spinnerwheel's ArrayListWheelAdapter (the library is not served on Maven Central),
// with the notifyData(ArrayList) the app's copy had.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;

/** The items of a wheel; each shows its toString(). */
public class ArrayListWheelAdapter<T> {
	private final DataSetObservable observable = new DataSetObservable();
	private final Context context;
	private ArrayList<T> items;
	private int textSize = 18;

	public ArrayListWheelAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
	}

	/** Shows another list on the wheels using this adapter. */
	public void notifyData(ArrayList<T> items) {
		this.items = items;
		observable.notifyChanged();
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		observable.notifyChanged();
	}

	public int getTextSize() {
		return textSize;
	}

	public Context getContext() {
		return context;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items.get(index);
		return item == null ? "" : item.toString();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
