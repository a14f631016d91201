/*
 * Declares the calls an OrangeFilter render step provides: setup on the OpenGL thread with a
 * context id, per-frame texture processing, teardown, an index, and whether face data is needed.
 */
package com.teldafen.gesturesticker.render

import com.orangefilter.OrangeFilter
import com.yy.mediaframework.gpuimage.util.GLTexture

interface IOrangeFilterRenderDelegate {

    fun prepareInOpenglThread(contextId: Int)

    fun applyBuffer(
        inputTexture: GLTexture,
        outputTexture: GLTexture,
        width: Int,
        height: Int,
        ofFrameData: OrangeFilter.OF_FrameData,
        hasFace: Boolean
    )

    fun tearDown()

    fun renderIndex(): Int

    fun needFace(): Boolean
}
