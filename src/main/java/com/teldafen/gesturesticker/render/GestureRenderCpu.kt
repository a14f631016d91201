/*
 * AbstractRender subclass whose hooks are all empty, so only the base class's context and frame
 * bookkeeping runs.
 */
package com.teldafen.gesturesticker.render

class GestureRenderCpu : AbstractRender() {
    override fun beforeTearDown() {
    }

    override fun contextIdChanged(newContextId: Int, oldContextId: Int) {
    }

    override fun doInit() {
    }

    override fun applyBuffer() {
    }

}
