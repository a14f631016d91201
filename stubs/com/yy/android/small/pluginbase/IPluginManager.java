// Stand-in for the plug-in framework's plug-in manager handed to an entry point; nothing is called on it.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
