// Stand-in for the app's Rx helpers: an error consumer that logs through MLog.
package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

public final class RxUtils {
    private RxUtils() {
    }

    public static Consumer<Throwable> errorConsumer(final String tag) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                MLog.error(tag, "rx error: " + throwable, throwable);
            }
        };
    }
}
