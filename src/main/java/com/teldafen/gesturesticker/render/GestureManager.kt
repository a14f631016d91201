/*
 * Keeps one GestureRenderGpu registered with VideoFilterManager and tracks at most one single-hand
 * and one double-hand gesture sticker. init creates the render, turns on the face-count limit and
 * registers the render. addGesture and removeGesture change the tracked gesture for one slot and
 * pass the change on to the render. unInit unregisters the render, calls checkGSEffect(true, true)
 * on it and clears all state. While render is null, only the tracked fields change.
 */
package com.teldafen.gesturesticker.render

import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager

/**
 * render管理
 */
object GestureManager {

    private var render: GestureRenderGpu? = null

    // 当前单手贴纸
    private var currentSingleHandGesture: GestureInfoBean? = null
    // 当前双手贴纸
    private var currentDoubleHandGesture: GestureInfoBean? = null


    fun init() {
        render = GestureRenderGpu(null)
        // 限制检测的人脸数量
        VideoFilterManager.getInstance().needLitmitFaceNum(true)
        render?.apply {
            VideoFilterManager.getInstance().addOrangeFilterRenderDelegate(this)
        }
    }

    /**
     * 清除已添加的贴纸
     */
    fun unInit() {
        render?.apply {
            VideoFilterManager.getInstance().removeOrangeFilterRenderDelegate(this)
            checkGSEffect(true, true)
        }
        render = null
        currentSingleHandGesture = null
        currentDoubleHandGesture = null
    }

    /**
     * 添加一个手势贴纸
     * 一个单手贴纸，一个双手贴纸
     *
     * @param info
     */
    fun addGesture(info: GestureInfoBean) {
        // Any type other than SINGLE_HAND_GESTURE goes to the double-hand slot. The earlier
        // gesture in that slot is removed from the render before it is replaced.
        if (info.gestureType == GestureInfoBean.SINGLE_HAND_GESTURE) {
            // 单手
            render?.removeGesture(currentSingleHandGesture)
            currentSingleHandGesture = info
        } else {
            // 双手
            render?.removeGesture(currentDoubleHandGesture)
            currentDoubleHandGesture = info
        }
        // Reset before the render receives the bean, so a bean that is added again goes in with
        // canceled set to false.
        info.canceled = false
        render?.addGesture(info)
    }

    /**
     * Uses the same rule as addGesture: any type other than SINGLE_HAND_GESTURE clears the
     * double-hand slot.
     */
    fun removeGesture(type: Int) {
        // 单手
        if (GestureInfoBean.SINGLE_HAND_GESTURE == type) {
            render?.removeGesture(currentSingleHandGesture)
            currentSingleHandGesture = null
        } else {
            // 双手
            render?.removeGesture(currentDoubleHandGesture)
            currentDoubleHandGesture = null
        }
    }

    /**
     * Does nothing before init or after unInit.
     */
    fun onResume() {
        render?.onResume()
    }
}
