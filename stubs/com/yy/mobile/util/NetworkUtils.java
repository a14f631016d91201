// Stand-in for the app's network helper: checks for a connected network and shows a toast when there is none.
package com.yy.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.util.log.MLog;

public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    static final String NO_NETWORK = "网络不给力，请检查网络连接";

    private NetworkUtils() {
    }

    /** True when a network is connected; otherwise shows a toast and gives false. */
    public static boolean checkNetToast(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        MLog.info(TAG, "checkNetToast: no connected network");
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, NO_NETWORK, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
        return false;
    }
}
