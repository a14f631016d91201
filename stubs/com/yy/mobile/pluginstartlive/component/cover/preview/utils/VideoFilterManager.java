// Stand-in for the app's video filter pipeline: keeps the render delegates and, on each renderFrame, runs them in renderIndex() order.
package com.yy.mobile.pluginstartlive.component.cover.preview.utils;

import com.orangefilter.OrangeFilter;
import com.teldafen.gesturesticker.render.IOrangeFilterRenderDelegate;
import com.yy.mediaframework.gpuimage.util.GLTexture;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class VideoFilterManager {
    private static final String TAG = "VideoFilterManager";
    private static final VideoFilterManager INSTANCE = new VideoFilterManager();

    private final List<IOrangeFilterRenderDelegate> delegates = new ArrayList<>();

    private VideoFilterManager() {
    }

    public static VideoFilterManager getInstance() {
        return INSTANCE;
    }

    public void needLitmitFaceNum(boolean limit) {
        MLog.info(TAG, "needLitmitFaceNum %b", limit);
    }

    public synchronized void addOrangeFilterRenderDelegate(IOrangeFilterRenderDelegate delegate) {
        MLog.info(TAG, "addOrangeFilterRenderDelegate %s", delegate);
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    /** Drops the delegate and tears it down (when it was added). */
    public void removeOrangeFilterRenderDelegate(IOrangeFilterRenderDelegate delegate) {
        boolean removed;
        synchronized (this) {
            removed = delegates.remove(delegate);
        }
        MLog.info(TAG, "removeOrangeFilterRenderDelegate %s removed=%b", delegate, removed);
        if (removed) {
            delegate.tearDown();
        }
    }

    /**
     * One video frame, as the app's GL thread would run it: each delegate, in renderIndex() order,
     * gets prepareInOpenglThread(contextId) and then applyBuffer on the input texture 1 and output
     * texture 2.
     */
    public void renderFrame(int contextId, int width, int height) {
        List<IOrangeFilterRenderDelegate> ordered;
        synchronized (this) {
            ordered = new ArrayList<>(delegates);
        }
        Collections.sort(ordered, new Comparator<IOrangeFilterRenderDelegate>() {
            @Override
            public int compare(IOrangeFilterRenderDelegate a, IOrangeFilterRenderDelegate b) {
                return Integer.compare(a.renderIndex(), b.renderIndex());
            }
        });
        MLog.info(TAG, "renderFrame contextId=%d width=%d height=%d delegates=%d", contextId, width, height, ordered.size());
        GLTexture input = new GLTexture(1);
        GLTexture output = new GLTexture(2);
        for (IOrangeFilterRenderDelegate delegate : ordered) {
            delegate.prepareInOpenglThread(contextId);
            delegate.applyBuffer(input, output, width, height, new OrangeFilter.OF_FrameData(), false);
        }
    }
}
