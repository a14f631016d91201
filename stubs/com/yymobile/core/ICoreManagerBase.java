// Stand-in for the app's core manager: finds core implementations through the registered Darts factories, and gives the ent core.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ent.EntCore;
import com.yymobile.core.ent.IEntCore;

public class ICoreManagerBase {
    private static final String TAG = "ICoreManagerBase";

    /** The implementation a registered DartsFactory maps {@code clz} to; null when none does. */
    public static <T> T getCore(Class<T> clz) {
        T core = DartsApi.getImpl(clz);
        if (core == null) {
            MLog.error(TAG, "getCore: no implementation registered for " + clz.getName());
        }
        return core;
    }

    public static IEntCore getEntCore() {
        return EntCore.getInstance();
    }
}
