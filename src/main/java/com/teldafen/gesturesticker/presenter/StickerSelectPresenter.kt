/*
 * Loads stickers of one of two kinds, image or text, and turns a chosen sticker into a download, a
 * decompress and a hand-off. When the sticker is still the wanted one, it is stored in
 * StickerManager first and then posted to the activity-scoped StickerInfoViewModel, whose
 * observers apply it. The view gets success or failure by kind. Deselecting or cancelling only
 * changes state here and in StickerManager, never the download chain.
 */
package com.teldafen.gesturesticker.presenter

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.teldafen.gesturesticker.core.IGestureStickerConfigCore
import com.teldafen.gesturesticker.core.IGestureStickerCore
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.render.StickerManager
import com.teldafen.gesturesticker.ui.StickerSelectView
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Description: 贴纸选择presenter
 */
class StickerSelectPresenter : MvpPresenter<StickerSelectView>() {

    private val disposables = CompositeDisposable()

    // 最后一次选中的贴纸，null为“不使用贴纸”
    private var wantedSticker: StickerInfoBean? = null

    fun getImageStickerInfo() {
        getStickerInfo(StickerInfoBean.IMAGE_STICKER_TYPE)
    }

    fun getTextureStickerInfo() {
        getStickerInfo(StickerInfoBean.TEXTURE_STICKER_TYPE)
    }

    /**
     * Each call fetches the whole list and keeps only the given kind; any type other than image is
     * answered through replyTextData.
     */
    private fun getStickerInfo(type: Int) {
        disposables.add(ICoreManagerBase.getCore(IGestureStickerCore::class.java).getStickerInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val infoList = list.filter { it.paperCommonType == type }
                if (type == StickerInfoBean.IMAGE_STICKER_TYPE) view?.replyImageData(infoList) else view?.replyTextData(infoList)
            }, RxUtils.errorConsumer(TAG)))
    }

    fun useSticker(info: StickerInfoBean?) {
        wantedSticker = info
        // A null pick only forgets the wanted sticker, so a download still running for the
        // previous one will be ignored; it does not stop rendering.
        if (info == null) {
            return
        }
        val configCore = ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java)
        disposables.add(configCore.downloadSticker(info)
            .flatMap { configCore.decompressStickerFile(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ succeed ->
                if (!succeed) {
                    replyFail(info)
                } else if (wantedSticker === info) {
                    // The sticker must be stored before the ViewModel value is set, because the
                    // observer calls applySticker, which only logs when no item of that type is
                    // stored.
                    StickerManager.updateStickerItem(info.paperCommonType, info)
                    // The current activity must be a FragmentActivity, or the cast throws.
                    val viewModel = ViewModelProviders.of(GlobalActivityManager.currentActivity as FragmentActivity)
                        .get(StickerInfoViewModel::class.java)
                    if (info.paperCommonType == StickerInfoBean.IMAGE_STICKER_TYPE) {
                        viewModel.imageStickerInfo.value = info
                        view?.replySucceedImageData(info)
                    } else {
                        viewModel.textStickerInfo.value = info
                        view?.replySucceedTextData(info)
                    }
                }
            }, {
                MLog.error(TAG, "useSticker -> meet fail: ", it)
                replyFail(info)
            }))
    }

    private fun replyFail(info: StickerInfoBean) {
        if (info.paperCommonType == StickerInfoBean.IMAGE_STICKER_TYPE) view?.replyFailImageData() else view?.replyFailTextData()
    }

    fun cancelSticker(info: StickerInfoBean) {
        StickerManager.cancelSticker(info.paperCommonType)
    }

    override fun detachView() {
        super.detachView()
        disposables.clear()
    }

    companion object {
        const val TAG = "StickerSelectPresenter"
    }
}
