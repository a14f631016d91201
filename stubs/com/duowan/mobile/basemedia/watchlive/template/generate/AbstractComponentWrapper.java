// Stand-in for the app's generated component wrapper base: creates one component instance from a Bundle.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import java.util.Map;

public abstract class AbstractComponentWrapper<T> {
    protected final int mPriority;
    protected Map mConfigs;

    protected AbstractComponentWrapper(int priority) {
        this.mPriority = priority;
    }

    public abstract T creatInstance(Bundle bundle);
}
