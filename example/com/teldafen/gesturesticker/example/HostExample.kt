/*
 * Drives the plug-in end to end in a Robolectric JVM run with native graphics. It has six stages
 * that must run in order, because each stage relies on state the earlier ones left behind. The
 * app's side fills the BasicConfig singleton, two system properties and a DartsApi factory before
 * the plug-in initializes. The run then pumps the main looper until the gesture model appears
 * under the root folder. Components are then built reflectively from the plug-in's factory map
 * into one preview container, the popup opens over it, three frames pass through
 * VideoFilterManager, and the screen is saved as a PNG.
 */
package com.teldafen.gesturesticker.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper
import com.duowan.mobile.entlive.ComponentsFactoryIpml_gesturesticker
import com.duowan.mobile.entlive.domain.ContainerConfig
import com.teldafen.gesturesticker.PluginEntryPoint
import com.teldafen.gesturesticker.render.GestureManager
import com.teldafen.gesturesticker.ui.GestureEntrancePopupWindow
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.pluginstartlive.startlivecore.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.util.getViewModule
import com.yy.mobile.ui.activity.GlobalActivityManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream

/**
 * The app's part, played once: sets up the app's side, loads the plug-in, starts the preview with
 * the plug-in's components, opens the gesture/sticker entrance popup, drives a few video frames and
 * saves a picture of the screen. Run with `mvn -q test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {

    private val out = File("target/host-example").absoluteFile

    @Test
    fun run() {
        // 1. the app's side
        out.deleteRecursively()
        // The app context and root folder are set before the plug-in initializes, since the
        // plug-in unzips its gesture model under this root folder, as the path polled below shows.
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        BasicConfig.getInstance().rootDir = File(out, "root").apply { mkdirs() }
        System.setProperty("stubs.materialDir", File("stubs/material").absolutePath)
        System.setProperty("stubs.sensitiveWords", File("stubs/sensitive_words.txt").absolutePath)
        val anchorModule = AnchorLiveViewModule()
        val anchorCore = object : IAnchorLiveViewModuleCore {
            override fun getAnchorLiveViewModule() = anchorModule
        }
        DartsApi.init(object : DartsFactory {
            override fun getDartsMap(): Map<Class<*>, Darts> =
                mapOf(IAnchorLiveViewModuleCore::class.java to Darts(true) { anchorCore })
        })
        step("app", "root folder ${BasicConfig.getInstance().rootDir}, material from ${System.getProperty("stubs.materialDir")}")

        // 2. load the plug-in
        PluginEntryPoint.INSTANCE.initialize(null)
        val model = File(BasicConfig.getInstance().rootDir, ".gesture_stickers/venus_gesture_data")
        // list() is null until the folder exists, so the condition stays false until the unzip has
        // produced exactly three entries; waitFor gives up with an error after ten seconds.
        waitFor { model.list()?.size == 3 }
        step("plug-in", "loaded, gesture model unzipped: ${model.list()?.sorted()}")

        // 3. the preview and the plug-in's components
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        // StickerSelectPresenter reads the current activity to reach its ViewModel, so it must be
        // set before any sticker is chosen.
        GlobalActivityManager.currentActivity = activity
        (activity.getViewModule(CameraViewModule::class.java) as CameraViewModule).mirrorOpen.value = true
        val preview = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(preview)
        val factory = ComponentsFactoryIpml_gesturesticker().apply { initClzMap() }
        for ((componentClass, wrapperClass) in factory.componentWrappers) {
            val wrapper = wrapperClass.newInstance() as AbstractComponentWrapper<*>
            // getConfigBundle is found on the concrete wrapper class by reflection, and for an
            // empty ContainerConfig it returns an empty Bundle that becomes the fragment's
            // arguments.
            val bundle = wrapperClass.getMethod("getConfigBundle", ContainerConfig::class.java).invoke(wrapper, ContainerConfig())
            val component = wrapper.creatInstance(bundle as android.os.Bundle) as Fragment
            activity.supportFragmentManager.beginTransaction().add(preview.id, component, componentClass.simpleName).commitNow()
        }
        // GestureManager.init runs before the activity starts, and onResume only after the
        // activity is resumed and visible, following the lifecycle order.
        GestureManager.init()
        controller.start().resume().visible()
        GestureManager.onResume()
        step("preview", "components ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }}")

        // 4. the entrance popup, as the app's beauty button opens it
        val popup = GestureEntrancePopupWindow(activity, activity.supportFragmentManager)
        // Bottom-end gravity with zero offsets puts the popup in the bottom-right corner, which
        // the canvas translate in stage 6 relies on.
        popup.showAtLocation(preview, Gravity.BOTTOM or Gravity.END, 0, 0)
        idle()
        step("popup", "showing=${popup.isShowing}, entries ${popupEntries(popup)}")

        // 5. a few frames through the app's video pipeline
        repeat(3) { VideoFilterManager.getInstance().renderFrame(1, 720, 1280) }
        val renderer = ShadowLog.getLogs().filter { it.tag in setOf("OrangeFilter", "Venus", "GestureRenderGpu") }.map { it.msg }.distinct()
        step("frames", "3 frames rendered; renderer and detector were asked: $renderer")

        // 6. a picture of the screen: the preview, and the popup over it
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // The popup sits in its own window, outside the decor view's hierarchy, so its root view
        // has to be drawn separately onto the same canvas.
        val popupView = popup.contentView.rootView
        // Moves the canvas to the popup's corner: a 720x1280 decor with a 300x200 popup draws the
        // popup from (420, 1080).
        canvas.translate((decor.width - popupView.width).toFloat(), (decor.height - popupView.height).toFloat())
        popupView.draw(canvas)
        val png = File(out, "screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        step("screen", "saved $png (${decor.width}x${decor.height})")
    }

    /**
     * Only rows the RecyclerView currently holds as children are read, so entries scrolled out of
     * view are not listed.
     */
    private fun popupEntries(popup: GestureEntrancePopupWindow): List<String> {
        val list = popup.contentView.findViewById<android.support.v7.widget.RecyclerView>(com.teldafen.gesturesticker.R.id.gs_entrance_list)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(com.teldafen.gesturesticker.R.id.gs_entrance_image_txt).text.toString()
        }
    }

    private fun step(name: String, what: String) = println("[host] $name: $what")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the condition, running main-looper work and sleeping 20 ms between checks so
     * background threads can progress; after ten seconds check throws IllegalStateException with
     * the message timed out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
