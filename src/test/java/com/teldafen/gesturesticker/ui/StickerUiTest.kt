/*
 * UI tests for the image and text sticker components and the text editor popup, on a fixed
 * 360x640dp screen so view bounds are exact numbers. show() loads the host and adds the component.
 * It downloads and unpacks a real archive through the config core, registers the bean with
 * StickerManager, and posts it to the view model. Tests then check view bounds and visibility,
 * OrangeFilter log lines from rendered frames, and the latest toast or alert dialog. The mirror
 * state and the host's live mode are set through their LiveData to drive hide, cancel and restore.
 */
package com.teldafen.gesturesticker.ui

import android.app.AlertDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.ConnectivityManager
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.teldafen.gesturesticker.R
import com.teldafen.gesturesticker.TestHost
import com.teldafen.gesturesticker.core.IGestureStickerConfigCore
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.presenter.StickerInfoViewModel
import com.teldafen.gesturesticker.render.StickerManager
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.util.getViewModule
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.LiveConfigType
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * At the default density 1dp is 1px, so the expected bounds are pixels on a 360-wide screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StickerUiTest {
    /**
     * Set by show() or by the test itself; cam() and editor() read it.
     */
    private lateinit var a: FragmentActivity

    /**
     * mirror null leaves the camera mirror unset; false makes a text sticker ask first.
     */
    private fun <T : StickerComponent> show(cls: Class<T>, type: Int, name: String, mirror: Boolean? = null): T {
        TestHost.load()
        TestHost.frame()
        a = TestHost.activity()
        cam().mirrorOpen.value = mirror
        val c = TestHost.addComponent(a, cls)
        // The bean's id equals its type, so the image sticker is id 1 and the text sticker id 2.
        val info = StickerInfoBean(type, "", name, type, "http://material.example/material/stickers/$name.zip")
        val core = ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java)
        var ok: Boolean? = null
        // An error sets ok to false, so the wait below ends either way and the assert reports the
        // failure.
        core.downloadSticker(info).flatMap { core.decompressStickerFile(it) }.subscribe({ ok = it }, { ok = false })
        TestHost.waitFor { ok != null }
        assertTrue(ok!!)
        StickerManager.updateStickerItem(type, info)
        val vm = ViewModelProviders.of(a).get(StickerInfoViewModel::class.java)
        (if (type == 1) vm.imageStickerInfo else vm.textStickerInfo).value = info
        TestHost.idle()
        return c
    }

    private fun cam() = a.getViewModule(CameraViewModule::class.java) as CameraViewModule
    private fun box(c: StickerComponent) = c.requireView().findViewById<View>(R.id.fl_ui_container)
    private fun bounds(v: View) = listOf(v.left, v.top, v.width, v.height)
    /**
     * Log lines that contain every given fragment.
     */
    private fun of(vararg p: String) = TestHost.logs("OrangeFilter").filter { l -> p.all { it in l } }
    /**
     * Takes the newest creation, so after a recreate this returns the new id.
     */
    private fun created(name: String) = of("createEffectFromFile", "$name.ofeffect").last().substringAfter("-> ")
    /**
     * Parses the JSON after "msg=" in the newest sendMessage line.
     */
    private fun msg() = JSONObject(of("sendMessage").last().substringAfter("msg="))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Confirms the newest alert dialog.
     */
    private fun okLatest() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Sends one gesture to touch_layout: down at (x, y), four moves in quarter steps, up at (x +
     * dx, y + dy).
     */
    private fun drag(c: StickerComponent, x: Float, y: Float, dx: Float, dy: Float) {
        val t = c.requireView().findViewById<View>(R.id.touch_layout)
        fun ev(action: Int, f: Float) = MotionEvent.obtain(0, 0, action, x + dx * f, y + dy * f, 0).let { t.dispatchTouchEvent(it); it.recycle() }
        ev(MotionEvent.ACTION_DOWN, 0f)
        for (i in 1..4) ev(MotionEvent.ACTION_MOVE, i / 4f)
        ev(MotionEvent.ACTION_UP, 1f)
    }

    /**
     * The text component keeps the editor in its own child fragment manager; for anything else it
     * is looked up on the activity.
     */
    private fun editor(c: Any) = (if (c is StickerComponent) c.childFragmentManager else a.supportFragmentManager)
        .findFragmentByTag("InputPop") as EditTextInputPop

    private fun send(p: EditTextInputPop, text: String) {
        p.view!!.findViewById<EditText>(R.id.input_et).setText(text)
        p.view!!.findViewById<View>(R.id.send_tv).performClick()
    }

    /** A posted image sticker is shown centred and sized from its ui info, drawn, and a drag moves the effect; cross-connect hides and cancels it, back to normal restores it where it was dragged. */
    @Test
    fun imageStickerShownDrawnAndDragged() {
        val c = show(ImgStickerComponent::class.java, 1, "img_star")
        assertEquals(View.VISIBLE, box(c).visibility)
        // Centred: left 126 = (360 - 108) / 2, and centre y 164 = 74 + 180 / 2.
        assertEquals(listOf(126, 74, 108, 180), bounds(box(c)))
        TestHost.frame()
        val id = created("img_star")
        assertEquals(1, of("applyEffect contextId=1 effectId=$id").size)
        // Starts at the box centre (126 + 54, 74 + 90).
        drag(c, 180f, 164f, 60f, 100f)
        TestHost.frame()
        assertEquals(0.333, msg().getDouble("x"), 0.01)
        assertEquals(0.0875, msg().getDouble("y"), 0.01)
        TestHost.anchorModule.curBehave.value = LiveConfigType.CrossLianMai
        TestHost.frame()
        assertEquals(View.INVISIBLE, box(c).visibility)
        // Cross-connect destroys the effect exactly once.
        assertEquals(1, of("destroyEffect contextId=1 effectId=$id").size)
        TestHost.anchorModule.curBehave.value = LiveConfigType.Normal
        TestHost.frame()
        assertEquals(View.VISIBLE, box(c).visibility)
        // Back to normal sends the dragged position again, not the starting one.
        assertEquals(0.333, msg().getDouble("x"), 0.01)
        assertEquals(0.0875, msg().getDouble("y"), 0.01)
    }

    /** A drag starts only on the visible drag view and stays inside the padding. */
    @Test
    fun dragOnlyOnVisibleViewAndClamped() {
        val c = show(ImgStickerComponent::class.java, 1, "img_star")
        val b = box(c)
        // Starts at y 60, above the box top 74, so nothing moves.
        drag(c, 180f, 60f, 0f, 100f)
        b.visibility = View.INVISIBLE
        // A hidden box ignores a drag even from its centre; checked by the unchanged 126, 74.
        drag(c, 180f, 164f, 60f, 100f)
        assertEquals(listOf(126, 74), bounds(b).take(2))
        b.visibility = View.VISIBLE
        c.requireView().setPadding(20, 30, 20, 30)
        // An overshoot up-left stops at the padding, left 20, top 30.
        drag(c, 180f, 164f, -999f, -999f)
        assertEquals(listOf(20, 30), bounds(b).take(2))
        // Starts inside the box, now at 20..128 by 30..210. The overshoot stops at 360 - 20 - 108
        // = 232 and at 584 - 30 - 180 = 374, where 584 is the height the view is laid out with
        // here.
        drag(c, 74f, 120f, 999f, 999f)
        assertEquals(listOf(360 - 20 - 108, 584 - 30 - 180), bounds(b).take(2))
    }

    /** With the mirror off a text sticker asks first; OK turns it on, shows it and opens the editor; mirror off cancels and hides, on restores. */
    @Test
    fun textStickerFollowsMirror() {
        val c = show(TextStickerComponent::class.java, 2, "txt_bubble", false)
        // With the mirror off, the box stays hidden until the dialog is confirmed.
        assertEquals(View.INVISIBLE, box(c).visibility)
        okLatest()
        TestHost.idle()
        assertEquals(true, cam().mirrorOpen.value)
        // Centred horizontally, since (360 - 216) / 2 = 72.
        assertEquals(listOf(72, 298, 216, 180), bounds(box(c)))
        assertNotNull(editor(c))
        TestHost.frame()
        val id = created("txt_bubble")
        // Mirror off destroys the effect and hides the box.
        cam().mirrorOpen.value = false
        TestHost.frame()
        assertEquals(1, of("destroyEffect contextId=1 effectId=$id").size)
        assertEquals(View.INVISIBLE, box(c).visibility)
        cam().mirrorOpen.value = true
        TestHost.frame()
        assertEquals(View.VISIBLE, box(c).visibility)
        // Mirror on creates a new effect rather than reusing the old id.
        assertNotEquals(id, created("txt_bubble"))
    }

    /** The editor shows the default text (none for a blank one), cuts to 10 code points, refuses blank text and no network, saves to the listener, and back asks to confirm. */
    @Test
    fun textEditorRules() {
        TestHost.load()
        a = TestHost.activity()
        val p = EditTextInputPop.show(a.supportFragmentManager, "默认")
        TestHost.idle()
        val got = mutableListOf<String>()
        p.setEditOperateListener(object : EditTextInputPop.EditOperateListener {
            override fun onInputAck(text: String?, modifyOld: Boolean) { got += "$text $modifyOld" }
            override fun onExitAck() { got += "exit" }
            override fun onKeyboardClosed() {}
        })
        val et = p.view!!.findViewById<EditText>(R.id.input_et)
        assertEquals("默认", et.text.toString())
        // Twelve emoji are 24 chars but 12 code points; the field keeps 10 and toasts.
        et.setText("😀".repeat(12))
        assertEquals("超出字符数限制", toast())
        assertEquals("😀".repeat(10), et.text.toString())
        // Whitespace-only text is refused with a toast.
        send(p, " \n ")
        assertEquals("不能保存空白内容哦", toast())
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetworkInfo
        // With no active network, sending is refused; the original network is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null)
        send(p, "好")
        assertEquals("网络不给力，请检查网络连接", toast())
        shadowOf(cm).setActiveNetworkInfo(net)
        // None of the refused sends reached the listener.
        assertEquals(emptyList<String>(), got)
        // The modify flag is passed to onInputAck as given.
        p.setIsModifyOld(true)
        send(p, "好")
        assertEquals(listOf("好 true"), got)
        // Back asks for confirmation; confirming calls onExitAck and removes the popup.
        p.view!!.findViewById<View>(R.id.ll_back_view).performClick()
        okLatest()
        TestHost.idle()
        assertEquals(listOf("好 true", "exit"), got)
        assertFalse(p.isAdded)
        // A blank default text shows as an empty field.
        val blank = EditTextInputPop.show(a.supportFragmentManager, " ")
        TestHost.idle()
        assertEquals("", blank.view!!.findViewById<EditText>(R.id.input_et).text.toString())
    }

    /** A flagged text keeps the editor open; a clean one is applied and closes it; modify mode modifies the text. */
    @Test
    fun sensitiveWordCheck() {
        val c = show(TextStickerComponent::class.java, 2, "txt_bubble", true)
        val p = editor(c)
        // Flagged text toasts and leaves the editor open.
        send(p, "我要赌博")
        TestHost.waitFor { toast() == "包含敏感词，请修改后保存" }
        assertTrue(p.isAdded)
        send(p, "你好")
        // Clean text closes the editor, and the next frame sends it to the effect.
        TestHost.waitFor { !p.isAdded }
        TestHost.frame()
        assertEquals("你好", msg().getString("text"))
        // Tapping the box reopens the editor in modify mode.
        box(c).performClick()
        TestHost.idle()
        val p2 = editor(c)
        send(p2, "改了")
        TestHost.waitFor { !p2.isAdded }
        TestHost.frame()
        assertEquals("改了", msg().getString("text"))
        // In modify mode the new text reaches the effect without a new applySticker call.
        assertFalse(TestHost.logs("StickerManager").any { "applySticker type:2, text:改了" in it })
    }
}
