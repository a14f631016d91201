/*
 * Maps points between a view's pixel coordinates and normalized video coordinates in [-1, 1],
 * assuming a 16:9 video (9:16 when vertical) scaled to fill the view, with the overflow cropped
 * equally on both sides. getUIPoint and getOFPoint run the same fit calculation in opposite
 * directions, with normalized y pointing up while view y points down. getUIWidth scales a
 * normalized width to pixels using the vertical fit. Results of getOFPoint live in one array
 * shared by all calls on an instance.
 */
package com.teldafen.gesturesticker.util;

import android.graphics.Point;
import android.view.View;

import com.yy.mobile.util.log.MLog;

/**
 * Converts between view coordinates and normalized video coordinates ([-1, 1]) of a 16:9 video.
 */
public class UIVideoPointConverter {
    private static final String TAG = "UIVideoPointConverter";

    /**
     * Returned by every getOFPoint call, so each call overwrites the previous result; a caller
     * that keeps a point must copy it before the next call.
     */
    private float[] ofTmpPoint = new float[2];

    public Point getUIPoint(float[] ofPoint, View uiView, boolean isVertical) {
        Point uiPoint = new Point();
        // Invalid input yields a new Point at (0, 0) rather than an exception.
        if (ofPoint == null || ofPoint.length < 2 || uiView == null) {
            MLog.info(TAG, "getUIPoint: ofPoint:%s, uiView:%s", ofPoint, uiView);
            return uiPoint;
        }
        int uiWidth = uiView.getWidth();
        int uiHeight = uiView.getHeight();
        int videoWidth;
        int videoHeight;
        int cutX = 0, cutY = 0;
        // Chooses which video edge matches the view: when the view is taller (vertical) or wider
        // (landscape) than 16:9, the video matches the long side and overflows the short one;
        // otherwise it matches the short side and overflows the long one.
        boolean biggerThan16and9 = ratioBiggerThan16and9(uiWidth, uiHeight, isVertical);
        if (biggerThan16and9) {
            if (isVertical) {
                videoWidth = (int) (9.0f * uiHeight / 16.0f);
                videoHeight = uiHeight;
                // cutX is half the hidden width; for example a vertical 1080x2400 view gives
                // videoWidth 1350 and cutX 135.
                cutX = (int) ((videoWidth - uiWidth) / 2.0f);
            } else {
                videoWidth = uiWidth;
                videoHeight = (int) (9.0f * uiWidth / 16.0f);
                cutY = (int) ((videoHeight - uiHeight) / 2.0f);
            }
        } else {
            if (isVertical) {
                videoWidth = uiWidth;
                videoHeight = (int) (16.0f * videoWidth / 9.0f);
                cutY = (int) ((videoHeight - uiHeight) / 2.0f);
            } else {
                videoHeight = uiHeight;
                videoWidth = (int) (16.0f * videoHeight / 9.0f);
                cutX = (int) ((videoWidth - uiWidth) / 2.0f);
            }
        }
        // Maps [-1, 1] onto [0, videoWidth] and subtracts the crop; with the 1080x2400 view,
        // ofPoint (0, 0) gives uiX 675 - 135 = 540 and uiY 2400 - 1200 = 1200, the view centre.
        int uiX = (int) ((ofPoint[0] + 1.0f) / 2.0f * videoWidth) - cutX;
        // The y term is taken from videoHeight because normalized y grows upward while view y
        // grows downward, so ofPoint y = 1 lands at the top of the video.
        int uiY = (int) (videoHeight - (ofPoint[1] + 1.0f) / 2.0f * videoHeight - cutY);

        uiPoint.set(uiX, uiY);
        MLog.debug(TAG, "getUIPoint:biggerThan16and9:%b, uiWidth:%d, uiHeight:%d, videoWidth:%d, uiX:%d, uiY:%d",
                biggerThan16and9, uiWidth, uiHeight, videoWidth, uiX, uiY);
        return uiPoint;
    }

    public float[] getOFPoint(Point uiPoint, View uiView, boolean isVertical) {
        if (uiPoint == null || uiView == null) {
            MLog.info(TAG, "getOFPoint: uiPoint:%s, uiView:%s", uiPoint, uiView);
            // On null input the shared array is returned unchanged, holding whatever the last
            // successful call stored, or (0, 0) if none has run.
            return ofTmpPoint;
        }
        int uiWidth = uiView.getWidth();
        int uiHeight = uiView.getHeight();
        int videoWidth;
        int videoHeight;
        boolean biggerThan16and9 = ratioBiggerThan16and9(uiWidth, uiHeight, isVertical);
        if (biggerThan16and9) {
            if (isVertical) {
                videoWidth = (int) (9.0f * uiHeight / 16.0f);
                videoHeight = uiHeight;
            } else {
                videoWidth = uiWidth;
                videoHeight = (int) (9.0f * uiWidth / 16.0f);
            }
        } else {
            if (isVertical) {
                videoWidth = uiWidth;
                videoHeight = (int) (16.0f * videoWidth / 9.0f);
            } else {
                videoHeight = uiHeight;
                videoWidth = (int) (16.0f * videoHeight / 9.0f);
            }
        }
        int uiX = uiPoint.x;
        int uiY = uiPoint.y;

        // Adds back half the cropped size, undoing the cut applied in getUIPoint; the difference
        // is zero on the axis the video matches.
        int videoX = (int) (uiX + (videoWidth - uiWidth) / 2.0f);
        int videoY = (int) (uiY + (videoHeight - uiHeight) / 2.0f);

        // Turns [0, videoSize] into [-1, 1], flipping y; view point (540, 1200) in a vertical
        // 1080x2400 view gives videoX 675 of 1350 and videoY 1200 of 2400, both mapping to 0.
        ofTmpPoint[0] = (videoX / ((float) videoWidth) - 0.5f) * 2f;
        ofTmpPoint[1] = (0.5f - videoY / ((float) videoHeight)) * 2f;

        MLog.debug(TAG,
                "getOFPoint: biggerThan16and9:%b, uiWidth:%d, videoWidth:%d, uiX:%d, videoX:%d, point1:%f, point2:%f",
                biggerThan16and9, uiWidth, videoWidth, uiX, videoX, ofTmpPoint[0], ofTmpPoint[1]);
        return ofTmpPoint;
    }

    public int getUIWidth(float ofWidth, View uiView) {
        int uiWidth = uiView.getWidth();
        int uiHeight = uiView.getHeight();
        int videoWidth;
        // Always uses the vertical fit whatever the orientation, and multiplies ofWidth by the
        // full video width, so 0.5 with a 1350-pixel-wide video gives 675 pixels; uiView must be
        // non-null here.
        boolean biggerThan16and9 = ratioBiggerThan16and9(uiWidth, uiHeight, true);
        if (biggerThan16and9) {
            videoWidth = (int) (9.0f * uiHeight / 16.0f);
        } else {
            videoWidth = uiWidth;
        }
        int uiSize = (int) (videoWidth * ofWidth);
        MLog.debug(TAG, "getUIWidth: biggerThan16and9:%b uiWidth:%d, uiHeight:%d, videoWidth:%d, uiSize:%d",
                biggerThan16and9, uiWidth, uiHeight, videoWidth, uiSize);
        return uiSize;
    }

    private boolean ratioBiggerThan16and9(int width, int height, boolean isVertical) {
        if (isVertical) {
            // Float division keeps the fractional ratio, so a 1080x2400 view compares about 2.22
            // rather than 2 against 1.78; a ratio exactly equal to 16:9 counts as bigger.
            return height / (float) width >= 16.0f / 9.0f;
        } else {
            return width / (float) height >= 16.0f / 9.0f;
        }
    }
}
