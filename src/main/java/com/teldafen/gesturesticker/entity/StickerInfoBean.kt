/*
 * Describes a sticker for local use: its id, image, title and type fields, plus whether it is
 * downloaded, where its zip is saved, and an offset box defaulting to zero.
 */
package com.teldafen.gesturesticker.entity

data class StickerInfoBean(
    var id: Int,
    var image: String,
    var title: String,
    var paperCommonType: Int,
    var paperMateri: String,
    var isDownloaded: Boolean = false,
    var zipPath: String = "", //zip保存的路径
    var ofX: Float = 0f,
    var ofY: Float = 0f,
    var ofWidth: Float = 0f,
    var ofHeight: Float = 0f,
){
    /**
     * These are companion constants, not constructor fields, so they stay out of the generated
     * equals, hashCode and copy.
     */
    companion object {
        const val TEXTURE_STICKER_TYPE = 2
        const val IMAGE_STICKER_TYPE = 1
    }
}
