/*
 * Tests the sticker and gesture render managers through the frames VideoFilterManager renders. The
 * helper of clears the log, runs the given calls, renders one 720x1280 frame for a context id, and
 * returns the OrangeFilter log lines. Each assertion therefore sees only what that one step
 * caused. Effect ids are taken from the createEffectFromFile lines and then matched in later
 * apply, message and destroy lines.
 */
package com.teldafen.gesturesticker.render

import com.teldafen.gesturesticker.TestHost
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RenderTest {
    /**
     * ctx defaults to 1; passing another id makes the frame render in a different context.
     */
    private fun of(ctx: Int = 1, block: () -> Unit = {}): List<String> {
        ShadowLog.clear()
        block()
        VideoFilterManager.getInstance().renderFrame(ctx, 720, 1280)
        return TestHost.logs("OrangeFilter")
    }

    /**
     * single fails unless that path was created exactly once in the step; returns the effect id
     * after "-> ".
     */
    private fun List<String>.created(path: String) =
        single { it.startsWith("createEffectFromFile") && it.contains("path=$path ->") }.substringAfter("-> ")

    /**
     * The message carries the whole list so a failure shows what was logged.
     */
    private fun List<String>.has(s: String) = assertTrue("$s in $this", contains(s))

    /** A text sticker takes its place from its ui json, is created, applied, moved, retexted, destroyed on cancel and recreated on reapply. */
    @Test
    fun textSticker() {
        TestHost.load()
        val dir = File(TestHost.rootDir, "textsticker/rt_txt").apply { mkdirs() }
        File(dir, "rt_txt.ofeffect").writeText("{}")
        // Layout: ofX and ofY are taken from the centre point, ofWidth from width, and ofHeight is
        // width / aspect, 0.5 / 2.0 = 0.25.
        File(dir, "rt_txt.json").writeText("""{"aspect":2.0,"centerPointX":0.25,"centerPointY":-0.5,"width":0.5}""")
        val info = StickerInfoBean(1, "", "", 2, "", zipPath = "/x/rt_txt.zip")
        // The bean's zip name rt_txt is used to find the rt_txt folder under textsticker/ in the
        // root, not under /x.
        StickerManager.updateStickerItem(2, info)
        assertEquals(listOf(0.25f, -0.5f, 0.5f, 0.25f), listOf(info.ofX, info.ofY, info.ofWidth, info.ofHeight))
        val path = "$dir/rt_txt.ofeffect"
        var logs = of { StickerManager.applySticker(2, "hi") }
        val id = logs.created(path)
        // The message sent to the effect carries the text and the stored position.
        logs.has("""sendMessage contextId=1 effectId=$id msg={"text":"hi","x":0.25,"y":-0.5}""")
        logs.has("applyEffect contextId=1 effectId=$id")
        // A text change and a move in the same step end in one message holding both.
        of {
            StickerManager.modifyText("yo")
            StickerManager.updateStickerPosition(2, 0.5f, 0.75f)
        }.has("""sendMessage contextId=1 effectId=$id msg={"text":"yo","x":0.5,"y":0.75}""")
        logs = of { StickerManager.cancelSticker(2) }
        logs.has("destroyEffect contextId=1 effectId=$id")
        // Cancel only destroys; nothing is applied on that frame.
        assertTrue(logs.none { it.startsWith("applyEffect") })
        logs = of { StickerManager.applySticker(2, "yo") }
        // Reapplying creates a new effect, since the old one was destroyed.
        logs.has("applyEffect contextId=1 effectId=${logs.created(path)}")
    }

    /** Gestures: detector made on the first frame with one, a new single-hand one replaces the old, a context change recreates, remove and unInit destroy. */
    @Test
    fun gestures() {
        TestHost.load()
        GestureManager.init()
        fun g(id: Int) = GestureInfoBean(id, 1, "", "", effectPath = "/g$id.ofeffect", filePath = "/g$id")
        ShadowLog.clear()
        // A frame with no gesture creates no detector.
        of()
        assertTrue(TestHost.logs("Venus").isEmpty())
        val a = of { GestureManager.addGesture(g(901)) }.created("/g901.ofeffect")
        assertTrue(TestHost.logs("Venus").any { it.startsWith("createNewGestureCpu") })
        // Adding a second single-hand gesture destroys the first, and only the new one is applied.
        var logs = of { GestureManager.addGesture(g(902)) }
        val b = logs.created("/g902.ofeffect")
        logs.has("destroyEffect contextId=1 effectId=$a")
        assertEquals(listOf("applyEffect contextId=1 effectId=$b"), logs.filter { it.startsWith("applyEffect") })
        // Switching to context 2 destroys the effect made for context 1, recreates it for 2 and
        // destroys the old detector.
        logs = of(2)
        logs.has("destroyEffect contextId=1 effectId=$b")
        val c = logs.created("/g902.ofeffect")
        logs.has("applyEffect contextId=2 effectId=$c")
        assertTrue(TestHost.logs("Venus").any { it.startsWith("destroyNewGestureCpu") })
        logs = of(2) { GestureManager.removeGesture(1) }
        logs.has("destroyEffect contextId=2 effectId=$c")
        assertTrue(logs.none { it.startsWith("applyEffect") })
        val d = of(2) { GestureManager.addGesture(g(903)) }.created("/g903.ofeffect")
        // unInit destroys the live effect and creates nothing.
        logs = of(2) { GestureManager.unInit() }
        logs.has("destroyEffect contextId=2 effectId=$d")
        assertTrue(logs.none { it.startsWith("applyEffect") || it.startsWith("create") })
        assertTrue(TestHost.logs("Venus").any { it.startsWith("destroyNewGestureCpu") })
    }
}
