/*
 * Keeps at most one sticker per type and renders those marked applied onto video frames. Calls
 * from the UI side only store the sticker and set volatile flags. A single StickerRender is made
 * and registered with VideoFilterManager on the first applySticker. It reconciles those flags on
 * the render thread, creating or destroying effects and sending each changed sticker its text and
 * position as JSON. updateStickerItem has to run before applySticker for a type, or the apply is
 * only logged.
 */
package com.teldafen.gesturesticker.render

import com.orangefilter.OrangeFilter
import com.teldafen.gesturesticker.core.GestureStickerConfigCoreImpl
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.entity.StickerUiInfo
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.live.basedata.BaseNetDataUtil
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 贴纸render管理：每种类型（图片、文字）一个贴纸
 */
object StickerManager {

    private const val TAG = "StickerManager"

    private var render: StickerRender? = null

    // 贴纸类型 -> 当前贴纸
    private val items = ConcurrentHashMap<Int, StickerItem>()

    /**
     * dirty asks the render thread to resend message(); effectId 0 means no effect exists in the
     * current context.
     */
    private class StickerItem(@Volatile var info: StickerInfoBean, @Volatile var dir: String, @Volatile var effectPath: String) {
        @Volatile var text = ""
        @Volatile var applied = false
        @Volatile var dirty = false
        // 以下只在渲染线程读写
        var effectId = 0
        var createdPath = ""

        // Example: text Hi at ofX 0.5 and ofY 0.3 gives {"text":"Hi","x":0.5,"y":0.3}.
        fun message(): String = JSONObject().put("text", text).put("x", info.ofX.toDouble()).put("y", info.ofY.toDouble()).toString()
    }

    /**
     * 保存该类型的贴纸；新选的贴纸从解压目录里的ui json读出视频坐标，已保存的同一贴纸（恢复时）保留拖动后的坐标
     */
    fun updateStickerItem(type: Int, info: StickerInfoBean) {
        val dirName = if (type == StickerInfoBean.IMAGE_STICKER_TYPE) GestureStickerConfigCoreImpl.STICKER_DIR else GestureStickerConfigCoreImpl.STICKER_NEW_DIR
        // A zipPath ending in heart.zip gives a folder named heart under the type's folder in the
        // root directory.
        val dir = BasicConfig.getInstance().rootDir.absolutePath + File.separator + dirName + File.separator + File(info.zipPath).nameWithoutExtension
        val item = items[type]
        // Only a sticker object that differs from the stored one reads coordinates from the ui
        // json, so storing the same object again keeps coordinates changed by dragging; with no
        // json file the coordinates stay as they are.
        if (item?.info !== info) FileUtil.findFileByName(dir, ".json")?.let { json ->
            val uiInfo = BaseNetDataUtil.getMGson().fromJson(File(dir, json).readText(), StickerUiInfo::class.java)
            info.ofX = uiInfo.centerPointX
            info.ofY = uiInfo.centerPointY
            info.ofWidth = uiInfo.width
            info.ofHeight = uiInfo.getHeight()
        }
        val effectPath = dir + File.separator + FileUtil.findFileByName(dir, ".ofeffect")
        MLog.info(TAG, "updateStickerItem type:%d, info:%s, effectPath:%s", type, info, effectPath)
        if (item == null) {
            items[type] = StickerItem(info, dir, effectPath)
        } else {
            item.info = info
            item.dir = dir
            item.effectPath = effectPath
            item.dirty = true
        }
    }

    fun applySticker(type: Int, text: String) {
        val item = items[type] ?: return MLog.info(TAG, "applySticker: no sticker of type $type")
        MLog.info(TAG, "applySticker type:%d, text:%s", type, text)
        item.text = text
        item.applied = true
        item.dirty = true
        if (render == null) {
            render = StickerRender()
            VideoFilterManager.getInstance().addOrangeFilterRenderDelegate(render!!)
        }
    }

    fun cancelSticker(type: Int) {
        MLog.info(TAG, "cancelSticker type:%d", type)
        // Only clears the flag; the effect itself is destroyed on the render thread in the next
        // doInit.
        items[type]?.applied = false
    }

    fun updateStickerPosition(type: Int, x: Float, y: Float) {
        items[type]?.apply {
            info.ofX = x
            info.ofY = y
            dirty = true
        }
    }

    fun modifyText(text: String) {
        items[StickerInfoBean.TEXTURE_STICKER_TYPE]?.apply {
            this.text = text
            dirty = true
        }
    }

    private class StickerRender : AbstractRender() {

        override fun doInit() {
            for (item in items.values) {
                // Example: switching a type from one sticker to another changes effectPath. The
                // old effect is destroyed here, the next block creates the new one, and because
                // dirty is forced it gets its message in the same pass.
                if (item.effectId != 0 && (!item.applied || item.createdPath != item.effectPath)) {
                    destroyEffect(mContextId, item)
                }
                if (item.applied && item.effectId == 0) {
                    item.createdPath = item.effectPath
                    item.effectId = OrangeFilter.createEffectFromFile(mContextId, item.createdPath, item.dir)
                    item.dirty = true
                }
                if (item.effectId != 0 && item.dirty) {
                    item.dirty = false
                    OrangeFilter.sendMessage(mContextId, item.effectId, item.message())
                }
            }
        }

        /**
         * Each applied effect reads the previous one's output, since the input and output textures
         * swap after every effect.
         */
        override fun applyBuffer() {
            prepareFrameData(mFrameData)
            for (item in items.values) {
                if (item.applied && item.effectId != 0) {
                    applyEffect(item.effectId, mFrameData)
                    swapTextureId(mInputTexture, mOutputTexture)
                }
            }
        }

        override fun contextIdChanged(newContextId: Int, oldContextId: Int) {
            // These effects belong to the old context, so they are destroyed with its id and
            // zeroed, which lets doInit recreate them in the new context.
            items.values.forEach { destroyEffect(oldContextId, it) }
        }

        override fun beforeTearDown() {
            items.values.forEach { destroyEffect(mContextId, it) }
        }

        private fun destroyEffect(contextId: Int, item: StickerItem) {
            if (item.effectId != 0) {
                OrangeFilter.destroyEffect(contextId, item.effectId)
                item.effectId = 0
            }
        }
    }
}
