// Stand-in for the app's common request parameters: the platform and, when the app context is set, the app's version.
package com.yymobile.core.utils;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.util.VersionUtil;

public final class CommonParamUtil {
    private CommonParamUtil() {
    }

    public static RequestParam fillCommonParam() {
        RequestParam param = new RequestParam();
        param.put("os", "android");
        Context context = BasicConfig.getInstance().getAppContext();
        if (context != null) {
            String version = VersionUtil.getLocalVer(context).getVersionNameWithoutSnapshot();
            if (version != null) {
                param.put("version", version);
            }
        }
        return param;
    }
}
