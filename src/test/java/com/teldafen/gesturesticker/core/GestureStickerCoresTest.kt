/*
 * Robolectric tests of the plug-in's two cores: model unpacking on plug-in load, fetching and
 * merging material lists, and downloading and unpacking archives. Each test first calls
 * TestHost.load(). It then blocks on the cores' Singles through the await/get helpers and checks
 * results against files under TestHost.rootDir and log lines captured by TestHost. Material lists
 * are read from files under the directory named by the stubs.materialDir system property, so a
 * test changes a response by rewriting a file.
 */
package com.teldafen.gesturesticker.core

import com.teldafen.gesturesticker.PluginEntryPoint
import com.teldafen.gesturesticker.TestHost
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yy.mobile.RxBus
import com.yy.mobile.http.RequestError
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GestureStickerCoresTest {
    /**
     * Root path as a string, used to build the absolute paths the cores are expected to report.
     */
    private val r = TestHost.rootDir.path

    /**
     * Subscribes through test() and polls until the Single ends, so work on background schedulers
     * is finished before any assertion; returns the observer so callers can assert either success
     * or a specific error.
     */
    private fun <T> Single<T>.await() = test().also { o -> TestHost.waitFor { o.isTerminated } }
    /**
     * Fails on any error and returns the single emitted value.
     */
    private fun <T> Single<T>.get(): T = await().assertNoErrors().values()[0]

    /** Plug-in load unzips the model when a file is missing or the version changed, and leaves it alone otherwise. */
    @Test
    fun loadUnzipsModelOnlyWhenNeeded() {
        TestHost.load()
        // Each unzip logs one line ending in "successful" under the config core's tag, so this
        // counts unzips so far.
        val unzips = { TestHost.logs(GestureStickerConfigCoreImpl.TAG).count { it.endsWith("successful") } }
        // The load itself starts the first unzip asynchronously; it must finish before the IO
        // scheduler is swapped, or the counts below would race it.
        TestHost.waitFor { unzips() == 1 }
        // With trampoline, IO work runs on the calling thread, so each initialize below has
        // finished its unzip, if any, when it returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            PluginEntryPoint.INSTANCE.initialize(null)
            // Model present and version unchanged, so the count stays at 1.
            assertEquals(1, unzips())
            val model = File(r, ".gesture_stickers/venus_gesture_data/gesture_tracking.vnmodel")
            // Removing one model file makes the next initialize unzip again (second unzip).
            model.delete()
            PluginEntryPoint.INSTANCE.initialize(null)
            assertTrue(model.isFile)
            val app = RuntimeEnvironment.getApplication()
            // Changing the reported versionName counts as a version change and makes the next
            // initialize unzip again (third unzip).
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "5.0.2"
            PluginEntryPoint.INSTANCE.initialize(null)
            assertEquals(3, unzips())
        } finally {
            // Restores the default IO scheduler for later tests, even if an assertion failed.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    /** Lists become beans (downloaded when the archive is on disk), later results only add new ids, a channel join clears the caches, a server error, a non-zero code or a malformed body reaches the caller. */
    @Test
    fun materialListsMergeAndClearOnJoin() {
        TestHost.load()
        val core = ICoreManagerBase.getCore(IGestureStickerCore::class.java)
        val dir = File("target/material-lists").absoluteFile
        val s = File(dir, "material/mat_paperConfig/206")
        val g = File(dir, "material/mat_gestureEffect/209")
        // Writes a success body (code 0) holding the given items, creating the folders first.
        fun serve(f: File, vararg d: String) = f.apply { parentFile.mkdirs() }.writeText("""{"code":0,"data":[${d.joinToString(",")}]}""")
        // The archive name comes from the URL path without its query, so id 1 maps to s1.zip.
        fun st(id: Int, t: Int, v: String) = """{"id":$id,"image":"i","title":"$v","paperCommonType":$t,"paperMateri":"http://m/x/s$id.zip?v=1"}"""
        fun ge(id: Int, v: String) = """{"id":$id,"image":"$v","gestureType":2,"gestureUrl":"http://m/x/g$id.zip"}"""
        fun stickers() = core.getStickerInfo().get().map { "${it.id}${it.title}" }
        fun gestures() = core.getGestureInfo().get().map { "${it.id}${it.gestureImg}" }
        System.setProperty("stubs.materialDir", dir.path)
        try {
            serve(s, st(1, 1, "a"), st(2, 2, "a"))
            serve(g, ge(1, "a"))
            File(r, "stickers").mkdirs()
            // Pre-placing s1.zip and g1.zip makes those beans come back marked downloaded with
            // that path; s2.zip is absent, so its bean is false.
            File(r, "stickers/s1.zip").writeText("z")
            File(r, ".gesture_stickers/g1.zip").writeText("z")
            // Type 1 stickers resolve under stickers/ and type 2 under textsticker/, whether or
            // not the file exists.
            assertEquals(listOf(StickerInfoBean(1, "i", "a", 1, "http://m/x/s1.zip?v=1", true, "$r/stickers/s1.zip"),
                StickerInfoBean(2, "i", "a", 2, "http://m/x/s2.zip?v=1", false, "$r/textsticker/s2.zip")), core.getStickerInfo().get())
            assertEquals(listOf(GestureInfoBean(1, 2, "http://m/x/g1.zip", "a", true, "$r/.gesture_stickers/g1.zip")), core.getGestureInfo().get())
            // Second response changes titles, drops id 2 and adds id 3.
            serve(s, st(1, 1, "b"), st(3, 2, "b"))
            serve(g, ge(1, "b"), ge(3, "b"))
            // Merge keeps id 1 with its cached title "a", keeps dropped id 2 and appends only new
            // id 3, giving 1a, 2a, 3b.
            assertEquals(listOf("1a", "2a", "3b"), stickers())
            assertEquals(listOf("1a", "3b"), gestures())
            // The join event clears both caches, so the next fetch returns exactly what the server
            // now holds.
            RxBus.getDefault().post(IChannelLinkClient_onJoinChannelSuccess_EventArgs())
            assertEquals(listOf("1b", "3b"), stickers())
            assertEquals(listOf("1b", "3b"), gestures())
            s.delete()
            // A missing response file surfaces as a RequestError.
            core.getStickerInfo().await().assertError(RequestError::class.java)
            // A body with non-zero code surfaces as IllegalStateException.
            s.writeText("""{"code":1}""")
            core.getStickerInfo().await().assertError(IllegalStateException::class.java)
            // A truncated body surfaces as JSONException from parsing.
            g.writeText("{")
            core.getGestureInfo().await().assertError(JSONException::class.java)
        } finally {
            System.clearProperty("stubs.materialDir")
        }
    }

    /** Downloads land where the type says, unpacking finds the .ofeffect, a missing archive or material fails, an archive on disk is reused without a request. */
    @Test
    fun downloadsLandByTypeUnpackAndReuse() {
        TestHost.load()
        val core = ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java)
        val u = "http://material.example/material/"
        // Counts "submit" log lines from RequestManager, one per request sent.
        val requests = { TestHost.logs("RequestManager").count { it.startsWith("submit") } }
        // Fresh beans each call, so a zipPath set by an earlier download can't carry over.
        fun img() = StickerInfoBean(1, "i", "t", 1, "${u}stickers/img_star.zip")
        fun thumb() = GestureInfoBean(1, 1, "${u}gestures/gesture_thumb.zip", "i")
        // Type 2 lands in textsticker/, and the ?v=3 query is not part of the file name.
        val txt = core.downloadSticker(StickerInfoBean(2, "i", "t", 2, "${u}stickers/txt_bubble.zip?v=3")).get()
        val gesture = core.downloadGestureFile(thumb()).get()
        assertEquals(listOf("$r/stickers/img_star.zip", "$r/textsticker/txt_bubble.zip", "$r/.gesture_stickers/gesture_thumb.zip"),
            listOf(core.downloadSticker(img()).get().zipPath, txt.zipPath, gesture.zipPath).onEach { assertTrue(File(it).isFile) })
        // Unpacking puts txt_bubble.ofeffect in a folder named after the archive, next to it.
        assertTrue(core.decompressStickerFile(txt).get())
        assertTrue(File(r, "textsticker/txt_bubble/txt_bubble.ofeffect").isFile)
        assertTrue(core.decompressGestureFile(gesture).get())
        // Unpacking a gesture also sets effectPath on the bean.
        assertEquals("$r/.gesture_stickers/gesture_thumb/gesture_thumb.ofeffect", gesture.effectPath)
        assertTrue(File(gesture.effectPath).isFile)
        // A zipPath that does not exist gives false, not an error.
        assertFalse(core.decompressGestureFile(thumb().apply { zipPath = "$r/none.zip" }).get())
        // Material the server does not have fails with RequestError.
        core.downloadSticker(StickerInfoBean(3, "i", "t", 1, "${u}stickers/none.zip")).await().assertError(RequestError::class.java)
        val before = requests()
        // Archives already on disk come back with the same path and no new submit line.
        assertEquals("$r/stickers/img_star.zip", core.downloadSticker(img()).get().zipPath)
        assertEquals("$r/.gesture_stickers/gesture_thumb.zip", core.downloadGestureFile(thumb()).get().zipPath)
        assertEquals(before, requests())
    }
}
