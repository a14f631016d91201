// Stand-in for the app's tracker of the current activity (the app, or a test, sets currentActivity).
package com.yy.mobile.ui.activity;

import android.app.Activity;

public final class GlobalActivityManager {
    public static volatile Activity currentActivity;

    private GlobalActivityManager() {
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
