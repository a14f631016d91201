/*
 * Replies that GestureSelectPresenter sends: a fresh list per hand type, a finished gesture, or a
 * failure for a type.
 */
package com.teldafen.gesturesticker.ui

import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.yy.mobile.mvp.MvpView

/**
 * Description: 手势选择view，type为单手或双手手势
 */
interface GestureSelectView : MvpView {

    fun replyData(type: Int, infoList: List<GestureInfoBean>)

    fun replySucceedData(infoBean: GestureInfoBean)

    fun replyFailData(type: Int)
}
