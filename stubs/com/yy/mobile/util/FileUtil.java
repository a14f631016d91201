// Stand-in for the app's file helper: unzips an asset or a zip file into a folder, and finds a file by its name's ending.
package com.yy.mobile.util;

import android.content.Context;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /** Unzips the app asset {@code assetName} into {@code destDir}. */
    public static void unzip(Context context, String assetName, String destDir) throws IOException {
        MLog.info(TAG, "unzip asset=%s destDir=%s", assetName, destDir);
        try (InputStream in = context.getAssets().open(assetName)) {
            unzip(in, new File(destDir));
        }
    }

    /**
     * Unzips {@code zipFile} into {@code destDir}.
     *
     * @param unused the callers pass ""; this stand-in ignores it
     */
    public static void unzip(File zipFile, String destDir, String unused) throws IOException {
        MLog.info(TAG, "unzip file=%s destDir=%s", zipFile, destDir);
        try (InputStream in = new FileInputStream(zipFile)) {
            unzip(in, new File(destDir));
        }
    }

    /**
     * The name of the first file (in name order) directly inside {@code dir} whose name ends with
     * {@code suffix}; null when there is none.
     */
    public static String findFileByName(String dir, String suffix) {
        String[] names = new File(dir).list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(suffix) && new File(dir, name).isFile()) {
                return name;
            }
        }
        return null;
    }

    private static void unzip(InputStream in, File destDir) throws IOException {
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destPath = destDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside the destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot create " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
