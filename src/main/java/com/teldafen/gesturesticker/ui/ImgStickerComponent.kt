/*
 * Follows the image sticker in the activity's StickerInfoViewModel. Each non-null value places the
 * sticker view from its video size and center, then applies it in StickerManager with the title as
 * text. A null value only clears stickerInfo.
 */
package com.teldafen.gesturesticker.ui

import android.arch.lifecycle.Observer
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.render.StickerManager

/**
 * 图片贴纸：显示选中的图片贴纸，可拖动
 */
class ImgStickerComponent : StickerComponent() {

    override fun initViewModel() {
        super.initViewModel()
        stickerInfoViewModel?.imageStickerInfo?.observe(this, Observer<StickerInfoBean?> { info ->
            stickerInfo = info
            info?.let {
                updateStickerUiViewPosByOfPos(it.ofWidth, it.ofHeight, it.ofX, it.ofY)
                StickerManager.applySticker(it.paperCommonType, it.title)
            }
        })
    }
}
