// Stand-in for the app's common preferences: SharedPreferences of BasicConfig's app context.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public final class CommonPref {
    private static final String PREF_NAME = "CommonPref";
    private static final CommonPref INSTANCE = new CommonPref();

    private CommonPref() {
    }

    public static CommonPref instance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        return BasicConfig.getInstance().getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
