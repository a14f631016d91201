package com.teldafen.mobile.entrypoint.compiler;

import com.yy.mobile.entrypoint.annotation.LibEntryPointIndexer;

/**
 * 该类为该Class所对应的索引类，默认用compiler/*，用于跟代码里的区分开 以 $$Indexer命名  
 */
@LibEntryPointIndexer(className="com.teldafen.gesturesticker.PluginEntryPoint", priority = 7)
public final class com$teldafen$gesturesticker$PluginEntryPoint$$Indexer {

}
