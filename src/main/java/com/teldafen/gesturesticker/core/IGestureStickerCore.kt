/*
 * Declares the sticker and gesture list fetches and a sensitive-word check, each delivered
 * asynchronously as an RxJava Single.
 */
package com.teldafen.gesturesticker.core

import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yymobile.core.IBaseCore
import io.reactivex.Single

interface IGestureStickerCore : IBaseCore {
	/**
	 * 获取贴纸列表
	 */
    fun getStickerInfo() :  Single<List<StickerInfoBean>>

	/**
	 * 返回手势列表
	 */
	fun getGestureInfo() : Single<List<GestureInfoBean>>

	/**
	 * 检查文字是否包含敏感词
	 */
	fun checkIsSensitiveWords(text: String) :  Single<Boolean>
}
