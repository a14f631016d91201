// Stand-in for the app's HTTP client: the material server is not here, so each URL is answered from a file under the folder that the system property "stubs.materialDir" names (default "stubs/material"), on a background thread.
package com.yy.mobile.http;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class RequestManager {
    private static final String TAG = "RequestManager";
    public static final String MATERIAL_DIR_PROPERTY = "stubs.materialDir";
    private static final RequestManager INSTANCE = new RequestManager();

    private final ExecutorService network = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-material-server");
            t.setDaemon(true);
            return t;
        }
    });

    private RequestManager() {
    }

    public static RequestManager instance() {
        return INSTANCE;
    }

    /** Answers with the text of the file that the URL's path names; the params go into the logged query string. */
    public void submitStringQueryRequest(final String url, RequestParam param,
                                         final ResponseListener<String> listener,
                                         final ResponseErrorListener errorListener) {
        String query = param == null ? "" : param.toQueryString();
        final String fullUrl = query.isEmpty() ? url : url + (url != null && url.contains("?") ? "&" : "?") + query;
        MLog.info(TAG, "submitStringQueryRequest url=%s", fullUrl);
        network.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // The answer file is found from url alone and the params only change the
                    // logged URL, so two requests that differ only in params read the same file,
                    // whereas a real HTTP server receives the query string.
                    body = new String(Files.readAllBytes(fileFor(url).toPath()), StandardCharsets.UTF_8);
                } catch (RequestError e) {
                    fail(fullUrl, e, errorListener);
                    return;
                } catch (IOException e) {
                    fail(fullUrl, new RequestError("cannot read answer for " + url, e), errorListener);
                    return;
                }
                MLog.info(TAG, "response url=%s length=%d", fullUrl, body.length());
                deliver(fullUrl, listener, body);
            }
        });
    }

    /** Copies the file that the URL's path names to {@code destPath} and answers with destPath. */
    public void submitDownloadRequest(String url, String destPath, ResponseListener<String> listener,
                                      ResponseErrorListener errorListener, ProgressListener progressListener) {
        MLog.info(TAG, "submitDownloadRequest url=%s dest=%s", url, destPath);
        download(url, destPath, listener, errorListener, progressListener);
    }

    /** The same as submitDownloadRequest (the app uses it for gift and sticker material). */
    public void submitDownloadGiftRequest(String url, String destPath, ResponseListener<String> listener,
                                          ResponseErrorListener errorListener, ProgressListener progressListener) {
        MLog.info(TAG, "submitDownloadGiftRequest url=%s dest=%s", url, destPath);
        download(url, destPath, listener, errorListener, progressListener);
    }

    private void download(final String url, final String destPath, final ResponseListener<String> listener,
                          final ResponseErrorListener errorListener, final ProgressListener progressListener) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File source = fileFor(url);
                    File dest = new File(destPath);
                    File parent = dest.getAbsoluteFile().getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new RequestError("cannot create " + parent);
                    }
                    long written = 0;
                    byte[] buffer = new byte[64 * 1024];
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            written += n;
                            if (progressListener != null) {
                                progressListener.onProgress(written);
                            }
                        }
                    }
                    MLog.info(TAG, "downloaded url=%s dest=%s bytes=%d", url, destPath, written);
                } catch (RequestError e) {
                    fail(url, e, errorListener);
                    return;
                } catch (IOException e) {
                    fail(url, new RequestError("download failed for " + url, e), errorListener);
                    return;
                }
                deliver(url, listener, destPath);
            }
        });
    }

    /** The file under the material folder that the URL's path names (the query string is ignored). */
    private static File fileFor(String url) throws RequestError {
        if (url == null || url.isEmpty()) {
            throw new RequestError("no url");
        }
        String path;
        try {
            path = new URI(url).getPath();
        } catch (Exception e) {
            throw new RequestError("bad url " + url, e);
        }
        if (path == null || path.isEmpty()) {
            throw new RequestError("no path in url " + url);
        }
        File base = new File(System.getProperty(MATERIAL_DIR_PROPERTY, "stubs/material"));
        File file = new File(base, path);
        try {
            if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                throw new RequestError("url path outside the material folder: " + url);
            }
        } catch (IOException e) {
            throw new RequestError("bad url path " + url, e);
        }
        if (!file.isFile()) {
            throw new RequestError("404 no material file " + file + " for " + url);
        }
        return file;
    }

    private static void fail(String url, RequestError error, ResponseErrorListener errorListener) {
        MLog.error(TAG, "request failed url=" + url + ": " + error.getMessage());
        if (errorListener != null) {
            try {
                errorListener.onErrorResponse(error);
            } catch (Exception e) {
                MLog.error(TAG, "error listener threw for url=" + url, e);
            }
        }
    }

    private static <T> void deliver(String url, ResponseListener<T> listener, T response) {
        if (listener == null) {
            return;
        }
        try {
            listener.onResponse(response);
        } catch (Exception e) {
            MLog.error(TAG, "response listener threw for url=" + url, e);
        }
    }
}
