package com.teldafen.gesturesticker.ui

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.teldafen.gesturesticker.R
import com.teldafen.gesturesticker.TestHost
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.presenter.StickerInfoViewModel
import com.teldafen.gesturesticker.render.GestureManager
import com.yy.mobile.pluginstartlive.component.cover.preview.MobileLiveFilterSelectComponent
import com.yymobile.core.media.LiveConfigType
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PanelsTest {

    private fun tap(a: FragmentActivity, i: Int): List<Pair<String, Int>> {
        val p = GestureEntrancePopupWindow(a, a.supportFragmentManager)
        p.showAtLocation(a.window.decorView, Gravity.BOTTOM, 0, 0)
        TestHost.idle()
        val rv = p.contentView.findViewById<RecyclerView>(R.id.gs_entrance_list)
        val entries = (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.gs_entrance_image_txt).text.toString() to
                shadowOf(it.findViewById<ImageView>(R.id.gs_entrance_image).drawable).createdFromResId
        }
        rv.getChildAt(i).performClick()
        TestHost.idle()
        assertFalse(p.isShowing)
        return entries
    }

    private inline fun <reified T> panel(a: FragmentActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<T>()

    private fun list(c: AbsSelectComponent<*, *, *>, id: Int) = c.dialog!!.findViewById<RecyclerView>(id)

    /** The panel's rows once each holds its "no" slot and one item: every slot laid out wider than 0, its image (thumbnail or "no" slot) loaded, the chosen "no" slot framed. */
    private fun shownRows(c: AbsSelectComponent<*, *, *>, vararg ids: Int): List<RecyclerView> {
        val rows = ids.map { list(c, it) }
        TestHost.waitFor { rows.all { it.childCount == 2 } }
        val slots = rows.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        assertTrue(slots.all { it.width > 0 })
        TestHost.waitFor { slots.all { it.findViewById<ImageView>(R.id.imageView).drawable != null } }
        assertTrue(rows.all { it.getChildAt(0).background != null })
        return rows
    }

    /** Runs [block] while the stand-in server answers from a copy of stubs/material that [edit] changed. */
    private fun withMaterial(name: String, edit: (File) -> Unit, block: () -> Unit) {
        val key = "stubs.materialDir"
        val old = System.getProperty(key)
        val copy = File("target/$name").apply { deleteRecursively() }
        File("stubs/material").copyRecursively(copy)
        edit(copy)
        try {
            System.setProperty(key, copy.absolutePath)
            block()
        } finally {
            if (old == null) System.clearProperty(key) else System.setProperty(key, old)
        }
    }

    /** The popup's three entries open the beauty and gesture panels, the sticker one only a toast while cross-connected; each tap closes it. */
    @Test
    fun entrancePopup() {
        TestHost.load()
        val a = TestHost.activity()
        assertEquals(listOf("美颜" to R.drawable.mbl_mobile_live_popup_beauty_icon, "贴纸" to R.drawable.mbl_mobile_live_popup_label_icon,
            "手势" to R.drawable.mbl_mobile_live_popup_gesture_icon), tap(a, 0))
        assertEquals(1, panel<MobileLiveFilterSelectComponent>(a).size)
        tap(a, 2)
        val g = list(panel<GestureSelectComponent>(a).single(), R.id.single_gesture_recyclerView)
        TestHost.waitFor { g.adapter.itemCount == 2 }
        TestHost.anchorModule.curBehave.value = LiveConfigType.CrossLianMai
        tap(a, 1)
        assertEquals("视频连麦阶段不可用", ShadowToast.getTextOfLatestToast())
        assertTrue(panel<StickerSelectComponent>(a).isEmpty())
    }

    /** The sticker panel lists both kinds after a "no sticker" slot; a missing archive falls back to slot 0 with a toast, a present one is unzipped and posted to the view model. */
    @Test
    fun stickerPanel() {
        TestHost.load()
        val a = TestHost.activity()
        tap(a, 1)
        val txt = shownRows(panel<StickerSelectComponent>(a).single(), R.id.image_sticker_recyclerView, R.id.text_sticker_recyclerView)[1]
        withMaterial("material-no-txt", { File(it, "material/stickers/txt_bubble.zip").delete() }) {
            txt.getChildAt(1).performClick()
            TestHost.waitFor { StickerSelectComponent.pitchDownPosition == 0 }
        }
        assertEquals("文字资源下载", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text1).text)
        val vm = ViewModelProviders.of(a).get(StickerInfoViewModel::class.java)
        txt.getChildAt(1).performClick()
        TestHost.waitFor { vm.textStickerInfo.value?.id == 201 }
        assertTrue(File(TestHost.rootDir, "textsticker/txt_bubble/txt_bubble.ofeffect").isFile)
    }

    /** A sticker whose download ends while its slot is scrolled out of the row is still taken, in both rows. */
    @Test
    fun stickerDownloadedOffScreen() {
        TestHost.load()
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        withMaterial("material-long", { dir ->
            val list = File(dir, "material/mat_paperConfig/206")
            val items = list.readLines().filter { "\"id\"" in it }.map { it.trim().removeSuffix(",") }
            list.writeText(items.flatMap { i -> (0..6).map { i.replace(Regex("\"id\":(\\d+)"), "\"id\":\$1$it") } }
                .joinToString(",", """{"code":0,"data":[""", "]}"))
        }) {
            val a = TestHost.activity()
            tap(a, 1)
            val c = panel<StickerSelectComponent>(a).single()
            val vm = ViewModelProviders.of(a).get(StickerInfoViewModel::class.java)
            for ((id, info) in listOf(R.id.image_sticker_recyclerView to vm.imageStickerInfo, R.id.text_sticker_recyclerView to vm.textStickerInfo)) {
                val rv = list(c, id)
                TestHost.waitFor { rv.childCount > 2 }
                rv.getChildAt(1).performClick()
                rv.scrollBy(rv.width, 0)
                TestHost.waitFor { info.value != null }
            }
            assertEquals(listOf(1010, 2010), listOf(vm.imageStickerInfo.value!!.id, vm.textStickerInfo.value!!.id))
        }
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(emptyList<Throwable>(), errors)
    }

    /** A single-hand gesture from the panel is created from its unzipped effect and applied on the next frame; "no gesture" destroys it on the next. */
    @Test
    fun gesturePanel() {
        TestHost.load()
        GestureManager.init()
        val a = TestHost.activity()
        tap(a, 2)
        val rv = shownRows(panel<GestureSelectComponent>(a).single(), R.id.single_gesture_recyclerView, R.id.double_gesture_recyclerView)[0]
        rv.getChildAt(1).performClick()
        TestHost.waitFor { TestHost.logs("GestureRenderGpu").any { it.startsWith("addGesture") } }
        TestHost.frame()
        val path = File(TestHost.rootDir, ".gesture_stickers/gesture_thumb/gesture_thumb.ofeffect")
        val id = TestHost.logs("OrangeFilter").single { it.startsWith("createEffectFromFile contextId=1 path=$path -> ") }.substringAfter("-> ")
        assertTrue(path.isFile && "applyEffect contextId=1 effectId=$id" in TestHost.logs("OrangeFilter"))
        rv.getChildAt(0).performClick()
        TestHost.frame()
        assertTrue("destroyEffect contextId=1 effectId=$id" in TestHost.logs("OrangeFilter"))
    }

    /** PhotoAdapter has one slot more than its list (1 when empty); items are parent/4 wide up to four slots, parent/4.5 past four. */
    @Test
    fun photoAdapterSlots() {
        TestHost.load()
        val a = TestHost.activity()
        val parent = FrameLayout(a).apply { layout(0, 0, 900, 100) }
        val bean = StickerInfoBean(1, "", "", 1, "")
        fun adapter(n: Int) = StickerSelectComponent.SkPhotoAdapter(List(n) { bean }, a)
        assertEquals(1, adapter(0).itemCount)
        assertEquals(4, adapter(3).itemCount)
        assertEquals(225, adapter(3).onCreateViewHolder(parent, 0).itemView.layoutParams.width)
        assertEquals(200, adapter(4).onCreateViewHolder(parent, 0).itemView.layoutParams.width)
    }
}
