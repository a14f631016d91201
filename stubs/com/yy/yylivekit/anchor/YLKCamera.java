// Stand-in for the live SDK's camera: a portrait front camera (direction 3) that delivers no frames; logs what it is asked.
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.camera.PreviewFrameCallback;
import com.yy.mobile.util.log.MLog;

public class YLKCamera {
    private static final String TAG = "YLKCamera";

    public int getCameraDirection() {
        return 3;
    }

    public boolean isCameraFront() {
        return true;
    }

    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        MLog.info(TAG, "setPreviewFrameCallback %s", callback);
    }

    public void startSensor() {
        MLog.info(TAG, "startSensor");
    }

    public void stopSensor() {
        MLog.info(TAG, "stopSensor");
    }
}
