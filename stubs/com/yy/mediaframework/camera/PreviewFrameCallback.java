// Stand-in for the video SDK's camera preview-frame callback.
package com.yy.mediaframework.camera;

import android.hardware.Camera;

public interface PreviewFrameCallback {
    void onPreviewFrameAvailable(int NV21, byte[] cameraData, int width, int height, Camera camera);
}
