/*
 * Wraps the app's default SharedPreferences in one process-wide instance. getInstance creates it
 * on the first call and keeps the context given then; once it exists, later calls return that
 * object and ignore their context. Reads go straight to the preferences and return the default
 * when the key is absent. Each save, remove or clear goes through one shared editor and calls
 * commit, which writes to disk before returning.
 */
package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BMJSharedPrefUtils {

    private static volatile BMJSharedPrefUtils mBMJSharedPrefUtils;

    private SharedPreferences sharedPref;

    private SharedPreferences.Editor editor;

    private Context mContext;

    private BMJSharedPrefUtils(Context context) {
        mContext = context;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPref.edit();
    }

    private BMJSharedPrefUtils() {}

    public static BMJSharedPrefUtils getInstance(Context context) {
        if (mBMJSharedPrefUtils == null) {
            mBMJSharedPrefUtils = new BMJSharedPrefUtils(context);
        }
        return mBMJSharedPrefUtils;
    }

    public String fetchStringPrefernce(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    public void saveStringPrefernce(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The Boolean default is unboxed, so passing null throws NullPointerException; the same holds
     * for value in saveBooleanPrefernce.
     */
    public boolean fetchBooleanPrefernce(String key, Boolean defaultValue) {
        return sharedPref.getBoolean(key, defaultValue);
    }

    public void saveBooleanPrefernce(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveLongPrefernce(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long fetchLongPrefernce(String key, long defaultValue) {
        return sharedPref.getLong(key, defaultValue);
    }

    public int fetchIntegerPrefernce(String key, int defaultValue) {
        return sharedPref.getInt(key, defaultValue);
    }

    public void saveIntegerPrefernce(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }


    public void removeFromSharedPreference(String key) {
        editor.remove(key);
        editor.commit();
    }


    public void clearAllData() {
        // A fresh editor replaces the shared one, and later saves also use it.
        editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }
}
