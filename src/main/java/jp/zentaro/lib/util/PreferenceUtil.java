/*
 * Lazily creates one process-wide instance bound to a private preferences file named after this
 * class, and stores long values by key; reads fall back to the given default when the key is
 * absent.
 */
package jp.zentaro.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesの読み書き
 *
 */
public class PreferenceUtil {

	private static PreferenceUtil instance;

	private final SharedPreferences preferences;

	private PreferenceUtil(Context context) {
		preferences = context.getSharedPreferences(PreferenceUtil.class.getName(), Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity alive.
			instance = new PreferenceUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void setValue(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public long getValue(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
}
