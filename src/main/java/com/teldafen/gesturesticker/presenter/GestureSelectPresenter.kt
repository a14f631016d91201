/*
 * Fetches the gesture list and hands it to the view split into single-hand and double-hand lists.
 * It turns a chosen gesture into a download, a decompress and GestureManager.addGesture.
 * wantedGestures keeps the last choice per type, so a slow download for an older choice never
 * replaces a newer one. Results are observed on the main thread, and both methods add their
 * subscriptions to one container that detachView clears.
 */
package com.teldafen.gesturesticker.presenter

import com.teldafen.gesturesticker.core.IGestureStickerConfigCore
import com.teldafen.gesturesticker.core.IGestureStickerCore
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.render.GestureManager
import com.teldafen.gesturesticker.ui.GestureSelectView
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Description: 手势选择presenter
 */
class GestureSelectPresenter : MvpPresenter<GestureSelectView>() {

    private val disposables = CompositeDisposable()

    // 每种手势最后一次选中的手势，null为“不使用手势”
    private val wantedGestures = HashMap<Int, GestureInfoBean?>()

    fun getGestureInfo() {
        disposables.add(ICoreManagerBase.getCore(IGestureStickerCore::class.java).getGestureInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                view?.replyData(GestureInfoBean.SINGLE_HAND_GESTURE, list.filter { it.gestureType == GestureInfoBean.SINGLE_HAND_GESTURE })
                view?.replyData(GestureInfoBean.DOUBLE_HAND_GESTURE, list.filter { it.gestureType == GestureInfoBean.DOUBLE_HAND_GESTURE })
            }, RxUtils.errorConsumer(TAG)))
    }

    fun useGesture(type: Int, info: GestureInfoBean?) {
        // Recorded before the download starts, so the check in the success branch compares against
        // the latest pick.
        wantedGestures[type] = info
        if (info == null) {
            GestureManager.removeGesture(type)
            return
        }
        val configCore = ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java)
        disposables.add(configCore.downloadGestureFile(info)
            .flatMap { configCore.decompressGestureFile(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ succeed ->
                if (!succeed) {
                    view?.replyFailData(type)
                } else if (wantedGestures[type] === info) {
                    GestureManager.addGesture(info)
                    view?.replySucceedData(info)
                }
            }, {
                MLog.error(TAG, "useGesture -> meet fail: ", it)
                view?.replyFailData(type)
            }))
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the pending downloads but leaves the container usable if a view is
        // attached again.
        disposables.clear()
    }

    companion object {
        const val TAG = "GestureSelectPresenter"
    }
}
