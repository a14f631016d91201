package com.teldafen.gesturesticker

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper
import com.duowan.mobile.entlive.ComponentsFactoryIpml_gesturesticker
import com.teldafen.gesturesticker.render.GestureManager
import com.teldafen.gesturesticker.render.StickerManager
import com.teldafen.gesturesticker.ui.GestureSelectComponent
import com.teldafen.gesturesticker.ui.StickerSelectComponent
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.mobile.RxBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.pluginstartlive.startlivecore.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.ui.activity.GlobalActivityManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The app's side for tests, as the example plays it: config, the app's cores, the plug-in load and
 * a preview activity. The plug-in keeps its paths and singletons for the whole run, so every test
 * shares one root folder, emptied by [load].
 */
object TestHost {
    val rootDir: File = File("target/test-root").absoluteFile
    lateinit var anchorModule: AnchorLiveViewModule

    /** A fresh root folder, the app's cores and the plug-in loaded (its model unzipped). */
    fun load() {
        GestureManager.unInit()
        StickerManager.cancelSticker(1)
        StickerManager.cancelSticker(2)
        StickerSelectComponent.initData()
        GestureSelectComponent.pitchPositions.clear()
        rootDir.deleteRecursively()
        rootDir.mkdirs()
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        BasicConfig.getInstance().rootDir = rootDir
        anchorModule = AnchorLiveViewModule()
        val anchorCore = object : IAnchorLiveViewModuleCore {
            override fun getAnchorLiveViewModule() = anchorModule
        }
        DartsApi.init(object : DartsFactory {
            override fun getDartsMap(): Map<Class<*>, Darts> =
                mapOf(IAnchorLiveViewModuleCore::class.java to Darts(true) { anchorCore })
        })
        PluginEntryPoint.INSTANCE.initialize(null)
        RxBus.getDefault().post(IChannelLinkClient_onJoinChannelSuccess_EventArgs())
        waitFor { File(rootDir, ".gesture_stickers/venus_gesture_data").list()?.size == 3 }
    }

    /** A resumed preview activity, set as the app's current one. */
    fun activity(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = PREVIEW_ID })
        GlobalActivityManager.currentActivity = activity
        return activity
    }

    /** Adds the component that the plug-in's factory maps [componentClass] to, created by its wrapper. */
    fun <T : Fragment> addComponent(activity: FragmentActivity, componentClass: Class<T>): T {
        val factory = ComponentsFactoryIpml_gesturesticker().apply { initClzMap() }
        val wrapper = factory.componentWrappers[componentClass]!!.newInstance() as AbstractComponentWrapper<*>
        val component = componentClass.cast(wrapper.creatInstance(null))!!
        activity.supportFragmentManager.beginTransaction().add(PREVIEW_ID, component).commitNow()
        return component
    }

    fun frame() = VideoFilterManager.getInstance().renderFrame(1, 720, 1280)

    fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds; background work (io, the stand-in servers) goes on meanwhile. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    private val PREVIEW_ID = View.generateViewId()
}
