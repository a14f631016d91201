// Stand-in for the app's generated components factory base: maps component classes to the wrapper classes that create them.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import java.util.HashMap;
import java.util.Map;

public abstract class ComponentsFactory {
    protected Map<Class<?>, Class<? extends AbstractComponentWrapper>> mComponentWrappers = new HashMap<>();

    public abstract void initClzMap();

    public Map<Class<?>, Class<? extends AbstractComponentWrapper>> getComponentWrappers() {
        return mComponentWrappers;
    }
}
