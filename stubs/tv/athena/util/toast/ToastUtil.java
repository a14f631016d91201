// Stand-in for the app framework's toast helper: an android Toast on BasicConfig's app context, shown on the main thread.
package tv.athena.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(final String text) {
        MLog.info("ToastUtil", "showToast: %s", text);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BasicConfig.getInstance().getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
