// Stands in for android-spinnerwheel's OnWheelScrollListener (the library is not served on Maven Central).
package antistatic.spinnerwheel;

/** Told when the user starts dragging the wheel and when it has settled on an item. */
public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
