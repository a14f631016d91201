// Stand-in for the app's global configuration: the app context, root directory and debug flag, all set by the app.
package com.yy.mobile.config;

import android.content.Context;

import java.io.File;

public final class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    private volatile Context appContext;
    private volatile File rootDir;
    private volatile boolean debuggable;

    private BasicConfig() {
    }

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public File getRootDir() {
        return rootDir;
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
