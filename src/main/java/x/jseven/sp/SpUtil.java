/*
 * A thin typed wrapper around one private SharedPreferences file per instance. Getters return the
 * given default for a missing key, and each setter writes one key through apply.
 */
package x.jseven.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 基类：一个 prefsName 对应一个文件
 */
public class SpUtil {

	private SharedPreferences sp;

	public SpUtil(Context context, String prefsName) {
		// Instances created with the same prefsName read and write the same file, so their keys
		// overwrite each other.
		this.sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public boolean getValue(String key, boolean defValue) {
		// Reading a key that was stored with another type throws ClassCastException.
		return sp.getBoolean(key, defValue);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setValue(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background, so a getValue that
		// follows already sees the new value.
		sp.edit().putBoolean(key, value).apply();
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}
}
