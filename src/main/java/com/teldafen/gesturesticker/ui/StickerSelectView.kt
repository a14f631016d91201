/*
 * Declares the callbacks the sticker-select presenter uses to answer its view: the full image and
 * text sticker lists, per-sticker download success or failure, and a dismiss request.
 */
package com.teldafen.gesturesticker.ui

import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yy.mobile.mvp.MvpView

/**
 * Description: 贴纸选择view
 *
 */
interface StickerSelectView : MvpView {

    fun replyImageData(infoList: List<StickerInfoBean>)

    fun replyTextData(infoList: List<StickerInfoBean>)

    fun replySucceedImageData(infoBean: StickerInfoBean)

    fun replySucceedTextData(infoBean: StickerInfoBean)

    fun replyFailImageData()

    fun replyFailTextData()

    fun disMiss()
}
