// Stand-in for the app's download progress callback.
package com.yy.mobile.http;

public interface ProgressListener {
    /** @param downloadedBytes the bytes written so far */
    void onProgress(long downloadedBytes);
}
