/*
 * ViewModel that holds the selected image sticker and the selected text sticker as two separate
 * MutableLiveData of StickerInfoBean.
 */
package com.teldafen.gesturesticker.presenter

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.teldafen.gesturesticker.entity.StickerInfoBean

class StickerInfoViewModel : ViewModel() {
    // 选中图片贴纸
    var imageStickerInfo = MutableLiveData<StickerInfoBean>()
    // 选中文字贴纸
    var textStickerInfo = MutableLiveData<StickerInfoBean>()
}
