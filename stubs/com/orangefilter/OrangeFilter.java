// Stand-in for the effect renderer's native API: renders nothing; each call logs one line (tag "OrangeFilter") and effect ids count up from 1.
package com.orangefilter;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.atomic.AtomicInteger;

public final class OrangeFilter {
    private static final String TAG = "OrangeFilter";
    private static final AtomicInteger NEXT_EFFECT_ID = new AtomicInteger(1);

    private OrangeFilter() {
    }

    /** Per-frame data handed to an effect. */
    public static class OF_FrameData {
        public OF_GestureFrameData[] gestureFrameDataArr;
    }

    /** One detected hand gesture, in frame coordinates. */
    public static class OF_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /** Receives messages that an effect sends back; the returned text is the reply. */
    public interface MessageCallbackListener {
        String onReceiveMessage(int effectId, String msg);
    }

    public static void setConfigBool(int contextId, int key, boolean value) {
        MLog.info(TAG, "setConfigBool contextId=%d key=%d value=%b", contextId, key, value);
    }

    public static int createEffectFromFile(int contextId, String effectPath, String resDir) {
        // The path and resDir are only logged and no file is read, so even a missing effect file
        // gets a new id, whereas the native library loads the effect from that file.
        int effectId = NEXT_EFFECT_ID.getAndIncrement();
        MLog.info(TAG, "createEffectFromFile contextId=%d path=%s -> %d", contextId, effectPath, effectId);
        return effectId;
    }

    public static void destroyEffect(int contextId, int effectId) {
        MLog.info(TAG, "destroyEffect contextId=%d effectId=%d", contextId, effectId);
    }

    public static void prepareFrameData(int contextId, int width, int height, OF_FrameData frameData) {
        int gestures = frameData == null || frameData.gestureFrameDataArr == null ? 0 : frameData.gestureFrameDataArr.length;
        MLog.info(TAG, "prepareFrameData contextId=%d width=%d height=%d gestures=%d", contextId, width, height, gestures);
    }

    public static void applyEffect(int contextId, int effectId, int inTextureId, int inTextureTarget,
                                   int outTextureId, int outTextureTarget, int x, int y, int width, int height,
                                   OF_FrameData frameData) {
        MLog.info(TAG, "applyEffect contextId=%d effectId=%d", contextId, effectId);
    }

    public static void sendMessage(int contextId, int effectId, String msg) {
        MLog.info(TAG, "sendMessage contextId=%d effectId=%d msg=%s", contextId, effectId, msg);
    }

    public static void setMessageCallbackListener(int contextId, int effectId, MessageCallbackListener listener) {
        // The listener is dropped, so onReceiveMessage is never called in this stub, whereas the
        // native library passes back what the effect sends.
        MLog.info(TAG, "setMessageCallbackListener contextId=%d effectId=%d", contextId, effectId);
    }

    public static void freeMessageCallbackListener(int contextId, int effectId) {
        MLog.info(TAG, "freeMessageCallbackListener contextId=%d effectId=%d", contextId, effectId);
    }
}
