// Stands in for android-spinnerwheel's OnWheelChangedListener (the library is not served on Maven Central).
package antistatic.spinnerwheel;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
