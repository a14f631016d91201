// Stand-in for the app's version helper: reads the package's versionName from the PackageManager on each call.
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yy.mobile.util.log.MLog;

public final class VersionUtil {
    private static final String TAG = "VersionUtil";

    private VersionUtil() {
    }

    public static LocalVer getLocalVer(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MLog.error(TAG, "getLocalVer: no package info for " + context.getPackageName(), e);
        }
        return new LocalVer(versionName);
    }

    /** The installed version, as read by getLocalVer. */
    public static final class LocalVer {
        private final String versionName;

        LocalVer(String versionName) {
            this.versionName = versionName;
        }

        /** The versionName with "-SNAPSHOT" removed; null when the package has none. */
        public String getVersionNameWithoutSnapshot() {
            return versionName == null ? null : versionName.replace("-SNAPSHOT", "");
        }
    }
}
