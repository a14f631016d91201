/*
 * A ProgressBar that shows or hides only by switching visibility, using GONE so a hidden spinner
 * takes no layout space.
 */
package com.teldafen.gesturesticker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * 素材下载中的转圈提示
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {

    fun showAnimator() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
