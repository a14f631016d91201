/*
 * Holds one sticker record as mutable fields: its image, title, action, several type codes, and a
 * start, end and creation time as Long values.
 */
package com.teldafen.gesturesticker.entity

data class StickerInfo(
    var action: String,
    var actionType: Int,
    var createTime: Long,
    var endTime: Long,
    var id: Int,
    var image: String,
    var imageType: Int,
    var startTime: Long,
    var title: String,
    var typeId: Int,
    var yyMobile: String,
    var paperCommonType: Int,
    var paperMateri: String
)
