/*
 * Declares the setup operations for gesture and sticker material: listing CPU gesture model files,
 * unzipping that model, and downloading and decompressing sticker and gesture packages, the last
 * four returning a Single.
 */
package com.teldafen.gesturesticker.core

import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yymobile.core.IBaseCore
import io.reactivex.Single

interface IGestureStickerConfigCore : IBaseCore {
	/**
	 * 返回模型列表文件路径
	 */
	fun getCpuGestureModelFiles(): Array<String>

	/**
	 * 解压模型文件
	 */
	fun unzipCpuGestureModelFile()

	/**
	 * 下载贴纸
	 */
	fun downloadSticker(info: StickerInfoBean): Single<StickerInfoBean>

	/**
	 * 下载手势解压包
	 */
	fun downloadGestureFile(info: GestureInfoBean): Single<GestureInfoBean>

	/**
	 * 解压贴纸
	 * @param info 指定解压贴纸
	 */
	fun decompressStickerFile(info: StickerInfoBean): Single<Boolean>

	/**
	 * 解压手势
	 */
	fun decompressGestureFile(info: GestureInfoBean): Single<Boolean>
}
