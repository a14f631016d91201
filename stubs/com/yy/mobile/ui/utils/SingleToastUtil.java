// Stand-in for the app's single-toast helper: an android Toast on BasicConfig's app context, on the main thread, replacing the previous one.
package com.yy.mobile.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

public final class SingleToastUtil {
    private static Toast current;

    private SingleToastUtil() {
    }

    public static void showToast(final String text) {
        MLog.info("SingleToastUtil", "showToast: %s", text);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(BasicConfig.getInstance().getAppContext(), text, Toast.LENGTH_SHORT);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
