/*
 * Mutable data holder for one gesture record, pairing its image, action and gesture URL with its
 * start, end and creation times.
 */
package com.teldafen.gesturesticker.entity

data class GestureInfo(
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
    var gestureUrl: String,
    var gestureType: Int
)
