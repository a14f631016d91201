// Stand-in for the injection framework's registry: keeps every registered DartsFactory and finds implementations in them.
package com.yy.android.sniper.api.darts;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DartsApi {
    private static final String TAG = "DartsApi";
    private static final List<DartsFactory> FACTORIES = new CopyOnWriteArrayList<>();

    private DartsApi() {
    }

    public static void init(DartsFactory factory) {
        MLog.info(TAG, "init factory=%s", factory.getClass().getName());
        FACTORIES.add(factory);
    }

    /**
     * The implementation that a registered factory maps {@code clz} to, or null when none does.
     * The most recently registered factory is asked first.
     */
    public static <T> T getImpl(Class<T> clz) {
        for (int i = FACTORIES.size() - 1; i >= 0; i--) {
            Map<Class, Darts> map = FACTORIES.get(i).getDartsMap();
            Darts darts = map == null ? null : map.get(clz);
            if (darts != null) {
                return clz.cast(darts.getImplInstance());
            }
        }
        return null;
    }
}
