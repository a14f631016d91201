/*
 * Exposes the plugin as an enum singleton. When initialize is called, it logs, registers the
 * generated Darts factory, then has the config core unzip the CPU gesture model file. The
 * main-entry and terminate callbacks do nothing.
 */
package com.teldafen.gesturesticker

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.duowan.mobile.jsannotation.PluginInit
import com.teldafen.gesturesticker.core.IGestureStickerConfigCore
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.annotation.sneak.DartsInitialize
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.apt.darts.`gesturesticker$$$DartsFactory$$$proxy`
import com.yy.mobile.entrypoint.annotation.LibEntryPoint
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

@PluginInit
@LibEntryPoint(priority = 7)
enum class PluginEntryPoint : IPluginEntryPoint {
    /**
     * INSTANCE is the only constant, so it is the single object through which the entry-point
     * interface is reached.
     */
    INSTANCE;

    private val TAG = "GestureStickerPluginEntryPoint"

    override fun initialize(pluginManager: IPluginManager?) {
        MLog.info(TAG, "initialize be called")
        dartsInitialize()
        ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java).unzipCpuGestureModelFile()
    }

    /**
     * Left empty, so opening the plugin does no work of its own.
     */
    override fun mainEntry(intent: Intent?, activity: Activity?, container: ViewGroup?) {
    }

    override fun terminate(pluginManager: IPluginManager?) {
    }

    /**
     * Registers this plugin's generated Darts factory.
     */
    @DartsInitialize(automatic = false)
    private fun dartsInitialize(){
        // This is called explicitly from initialize, since the annotation sets automatic to false.
        DartsApi.init(`gesturesticker$$$DartsFactory$$$proxy`())
    }
}
