/*
 * Checks the plug-in's generated factory: its wrapper map, and that each wrapper builds a new
 * fragment of the mapped class holding the given Bundle.
 */
package com.teldafen.gesturesticker

import android.os.Bundle
import android.support.v4.app.Fragment
import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper
import com.duowan.mobile.entlive.ComponentsFactoryIpml_gesturesticker
import com.duowan.mobile.entlive.`ImgStickerComponent$$Wrapper`
import com.duowan.mobile.entlive.`TextStickerComponent$$Wrapper`
import com.duowan.mobile.entlive.domain.ContainerConfig
import com.teldafen.gesturesticker.ui.ImgStickerComponent
import com.teldafen.gesturesticker.ui.TextStickerComponent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android Bundle and Fragment classes that the wrappers need.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentsFactoryTest {
    /** Both sticker components map to wrappers building a fresh component holding the bundle; config bundle empty, deprecated form null. */
    @Test
    fun factoryMapsStickerComponentsToWrappers() {
        val map = ComponentsFactoryIpml_gesturesticker().apply { initClzMap() }.componentWrappers
        assertEquals(mapOf(TextStickerComponent::class.java to `TextStickerComponent$$Wrapper`::class.java,
            ImgStickerComponent::class.java to `ImgStickerComponent$$Wrapper`::class.java), map)
        for ((cls, wc) in map) {
            val w = wc.newInstance() as AbstractComponentWrapper<*>
            val b = Bundle()
            val c = w.creatInstance(b) as Fragment
            assertTrue(cls.isInstance(c))
            // assertSame shows the Bundle is kept as the fragment's arguments exactly as given,
            // not copied.
            assertSame(b, c.arguments)
            // A second call with the same Bundle yields another fragment, so the wrappers cache
            // nothing.
            assertNotSame(c, w.creatInstance(b))
            assertTrue((wc.getMethod("getConfigBundle", ContainerConfig::class.java).invoke(w, ContainerConfig()) as Bundle).isEmpty)
            // The overload taking a Class is looked up separately, since getConfigBundle is
            // overloaded by parameter type.
            assertNull(wc.getMethod("getConfigBundle", Class::class.java).invoke(w, ContainerConfig::class.java))
        }
    }
}
