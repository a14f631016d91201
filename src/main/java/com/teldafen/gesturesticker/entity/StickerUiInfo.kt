package com.teldafen.gesturesticker.entity

/**
 * ui依赖信息
 * [aspect] 贴图宽高比
 * [frames] 帧数，如果是1，不是序列帧
 * [duration] 每一帧持续时间
 * [editable] 能否调整贴图
 * [textEditable] 文字能否调整
 * [textFilterParams] 文字编辑限制长度
 */
data class StickerUiInfo(var aspect: Float,
                         var centerPointX: Float,
                         var centerPointY: Float,
                         var duration: Int,
                         var editable: Boolean,
                         var frames: Int,
                         var rotate: Int,
                         var textEditable: Boolean,
                         var textFilterParams: Int,
                         var width: Float) {
    // 高度
    fun getHeight(): Float {
        // Height follows from aspect = width / height, e.g. width 300 and aspect 1.5 give 150; an
        // aspect of 0 gives Infinity or NaN.
        return width / aspect
    }
}
