/*
 * Tests UIVideoPointConverter, which maps effect coordinates (0, 0 at the view centre) to pixels
 * on laid-out Views of given sizes and back, and scales effect widths to the view.
 */
package com.teldafen.gesturesticker.util

import android.graphics.Point
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UIVideoPointConverterTest {
    private fun view(w: Int, h: Int) = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, w, h) }

    /** getUIPoint and getOFPoint undo each other on tall and wide views either way up; getUIWidth fits the 16:9 video. */
    @Test
    fun convertsBothWays() {
        val c = UIVideoPointConverter()
        // A null point gives Point(0, 0).
        assertEquals(Point(877, 600), c.getUIPoint(floatArrayOf(0.5f, 0.5f), view(1080, 2400), true))
        assertEquals(Point(), c.getUIPoint(null, view(1080, 2400), true))
        // Each pair covers tall and wide views with both orientation flags; a round trip must land
        // within 0.01.
        for ((w, h, vertical) in listOf(Triple(1080, 2400, true), Triple(1080, 1500, true), Triple(2400, 1080, false), Triple(1500, 1080, false))) {
            val v = view(w, h)
            assertEquals(Point(w / 2, h / 2), c.getUIPoint(floatArrayOf(0f, 0f), v, vertical))
            val p = c.getOFPoint(c.getUIPoint(floatArrayOf(0.5f, -0.75f), v, vertical), v, vertical)
            assertEquals(0.5f, p[0], 0.01f)
            assertEquals(-0.75f, p[1], 0.01f)
        }
        // On 1080x2400, a 16:9 video filling the height is 2400 * 9 / 16 = 1350 wide, so 0.2 gives
        // 270. On 1080x1500 that would be 843.75, narrower than the view, so the view's 1080 is
        // used and 0.5 gives 540.
        assertEquals(270, c.getUIWidth(0.2f, view(1080, 2400)))
        assertEquals(540, c.getUIWidth(0.5f, view(1080, 1500)))
    }
}
