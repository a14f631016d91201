// Stand-in for the gesture detector's native API: detects no hand; each call logs one line (tag "Venus") and detector ids count up from 1.
package com.venus;

import com.yy.mobile.util.log.MLog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class Venus {
    private static final String TAG = "Venus";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Venus() {
    }

    /** One detected hand gesture. */
    public static class VN_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /** The detector's output: the first {@code count} entries of {@code arr} are the hands found. */
    public static class VN_GestureFrameDataArr {
        private static final int CAPACITY = 10;

        public int count;
        public VN_GestureFrameData[] arr = new VN_GestureFrameData[CAPACITY];

        public VN_GestureFrameDataArr() {
            for (int i = 0; i < CAPACITY; i++) {
                arr[i] = new VN_GestureFrameData();
            }
        }
    }

    public static int createNewGestureCpu(String[] modelPaths) {
        int id = NEXT_ID.getAndIncrement();
        MLog.info(TAG, "createNewGestureCpu models=%s -> %d", Arrays.toString(modelPaths), id);
        return id;
    }

    public static void applyNewGestureCpu2(int id, int mode, int cameraDirection, int width, int height,
                                           byte[] buffer, VN_GestureFrameDataArr out, boolean frontCamera, int flags) {
        out.count = 0;
        MLog.info(TAG, "applyNewGestureCpu2 id=%d cameraDirection=%d width=%d height=%d buffer=%d front=%b -> count=0",
                id, cameraDirection, width, height, buffer == null ? 0 : buffer.length, frontCamera);
    }

    public static void destroyNewGestureCpu(int id) {
        MLog.info(TAG, "destroyNewGestureCpu id=%d", id);
    }
}
