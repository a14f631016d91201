// Stand-in for the plug-in framework's entry-point interface: the host calls these on the plug-in.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {
    void initialize(IPluginManager pluginManager);

    void mainEntry(Intent intent, Activity activity, ViewGroup container);

    void terminate(IPluginManager pluginManager);
}
