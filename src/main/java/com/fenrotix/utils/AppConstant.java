/*
 * Static helpers that read and write typed values in the app's default SharedPreferences, reached
 * through the AppController singleton's context. Each call fetches the preferences afresh, so
 * these work only after AppController.onCreate has stored the instance; before that getInstance()
 * returns null. Setters use apply(), which updates the in-memory copy at once and writes to disk
 * in the background.
 */
package com.fenrotix.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConstant {
    public static void setPreferenceText(String key, String value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext()).edit();
        sp.putString(key, value);
        // A getter called right after this sees the new value, even if the disk write has not
        // finished yet.
        sp.apply();
    }

    public static String getPreferenceText(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext());
        // Missing keys read as an empty string, false, 0 or 0.0f in these getters, so a stored
        // default cannot be told from an absent key; a key stored with another type throws
        // ClassCastException.
        return sp.getString(key, "");
    }

    public static void setPreferenceBoolean(String key, boolean value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext()).edit();
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static boolean getPreferenceBoolean(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext());
        return sp.getBoolean(key, false);
    }

    public static void setPreferenceInt(String key, int value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext()).edit();
        sp.putInt(key, value);
        sp.apply();
    }

    public static int getPreferenceInt(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext());
        return sp.getInt(key, 0);
    }

    public static void setPreferenceFloat(String key, float value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext()).edit();
        sp.putFloat(key, value);
        sp.apply();
    }

    public static float getPreferenceFloat(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getAppContext());
        return sp.getFloat(key, 0.0f);
    }
}
