// Stand-in for the app's network-data helper: the shared Gson.
package com.yymobile.core.live.basedata;

import com.google.gson.Gson;

public final class BaseNetDataUtil {
    private static final Gson GSON = new Gson();

    private BaseNetDataUtil() {
    }

    public static Gson getMGson() {
        return GSON;
    }
}
