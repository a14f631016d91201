/*
 * Fetches the gesture and sticker material lists over HTTP and checks text for sensitive words
 * through a protobuf request. Each list fetch wraps a callback request in a Single and parses the
 * code/data envelope with Gson. It then maps every entry to a bean that records where its zip lies
 * under the app root and whether that file exists. The beans are merged into per-type cache
 * fields, which a channel-join subscription made at construction clears, so the first fetch after
 * a join rebuilds the cache.
 */
package com.teldafen.gesturesticker.core

import com.google.gson.reflect.TypeToken
import com.teldafen.gesturesticker.entity.GestureInfo
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfo
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.ent.mobile.vivo.beauty.domain.pb.nano.GestureStickerBeauty
import com.yy.mobile.RxBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.live.basedata.BaseNetDataUtil
import com.yymobile.core.utils.CommonParamUtil
import io.reactivex.Single
import org.json.JSONObject
import java.io.File

@DartsRegister(dependent = IGestureStickerCore::class)
open class GestureStickerCoreImpl : AbstractBaseCore(),
	IGestureStickerCore {
	/**
	 * Open so a subclass can point the list requests at another endpoint; each is read when a
	 * returned Single is subscribed.
	 */
	protected open var GESTURE_TEST_URL = "http://material.example/material/mat_gestureEffect/209"
	protected open var STICKER_TEST_URL = "http://material.example/material/mat_paperConfig/206"

	/**
	 * The fetch maps hand back these same list objects, so a later clear on channel join also
	 * empties a list a caller still holds.
	 */
	private var stickerInfos: MutableList<StickerInfoBean> = ArrayList()
	private var gestureInfos: MutableList<GestureInfoBean> = ArrayList()

	companion object {
		const val TAG = "GestureStickerCoreImpl"
	}

	init {
		// cached lists are dropped whenever a channel is joined
		RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
			.subscribe(
				{
					MLog.info(TAG, "receive join channel success")
					stickerInfos.clear()
					gestureInfos.clear()
				},
				RxUtils.errorConsumer(TAG)
			)
	}

	override fun getGestureInfo(): Single<List<GestureInfoBean>> {
		// Nothing is requested until subscription; the success listener emits the parsed list or
		// an error, and the error listener forwards the request error.
		return Single.create<List<GestureInfo>> {
			RequestManager.instance().submitStringQueryRequest(GESTURE_TEST_URL, CommonParamUtil.fillCommonParam(),
				object : ResponseListener<String> {
					override fun onResponse(s: String?) {
						// A non-zero code or a body that doesn't parse fails the Single, so the caller always hears back.
						try {
							val originJsonData = JSONObject(s)
							// A missing code reads as -1, so it fails like any other non-zero
							// code.
							val code = originJsonData.optInt("code", -1)
							if( code == 0 ) {
								val type = object : TypeToken<List<GestureInfo>>() {}.type
								val result =
									BaseNetDataUtil.getMGson().fromJson<List<GestureInfo>>(originJsonData.optString("data", ""), type)
								it.onSuccess(result)
							} else {
								it.onError(IllegalStateException("getGestureInfo code -> $code"))
							}
						} catch (e: Exception) {
							// tryOnError drops the error if the emitter is already disposed
							// instead of sending it to RxJava's global error handler.
							it.tryOnError(e)
						}
					}
				}, object :
					ResponseErrorListener {
					override fun onErrorResponse(error: RequestError?) {
						MLog.info(TAG, "getGestureInfo request error -> ", error)
						it.onError(error)
					}
				})
		}.map {
			val list: MutableList<GestureInfoBean> = ArrayList()
			it.forEach {
				// The downloaded flag is simply whether the zip at the derived path already
				// exists.
				val zipFile = File(gestureFilePath(it))
				list.add(GestureInfoBean(it.id, it.gestureType, it.gestureUrl, it.image, zipFile.exists(), zipFile.absolutePath))
			}

			// An empty cache takes the fetched list whole; otherwise cache ids [1,2] plus fetched
			// [2,3] give [1,2,3], cached entry 2 keeps its earlier flag and path, and ids missing
			// from the fetch stay.
			if (gestureInfos.isNullOrEmpty()) {
				gestureInfos = list
			} else {
				compareGestureList(list)
			}

			gestureInfos
		}
		 }

	/**
	 * Same flow as getGestureInfo against STICKER_TEST_URL; here the zip folder depends on
	 * paperCommonType.
	 */
	override fun getStickerInfo(): Single<List<StickerInfoBean>> {
		return Single.create<List<StickerInfo>> {
			RequestManager.instance().submitStringQueryRequest(STICKER_TEST_URL, CommonParamUtil.fillCommonParam(),
			object : ResponseListener<String> {
				override fun onResponse(s: String?) {
					// A non-zero code or a body that doesn't parse fails the Single, so the caller always hears back.
					try {
						val originJsonData = JSONObject(s)
						val code = originJsonData.optInt("code", -1)
						if( code == 0 ) {
							val type = object : TypeToken<List<StickerInfo>>() {}.type
							val result =
								BaseNetDataUtil.getMGson().fromJson<List<StickerInfo>>(originJsonData.optString("data", ""), type)
							it.onSuccess(result)
						} else {
							it.onError(IllegalStateException("getStickerInfo code -> $code"))
						}
					} catch (e: Exception) {
						it.tryOnError(e)
					}
				}
			}, object :
				ResponseErrorListener {
				override fun onErrorResponse(error: RequestError?) {
					MLog.info(TAG, "getStickerInfo request error -> ", error)
					it.onError(error)
				}
			})
		}.map {
			val list: MutableList<StickerInfoBean> = ArrayList()
			it.forEach {
				val zipFile = File(stickerFilePath(it))
				list.add(
					StickerInfoBean(it.id, it.image, it.title, it.paperCommonType, it.paperMateri, zipFile.exists(), zipFile.absolutePath)
				)
			}

			if (stickerInfos.isNullOrEmpty()) {
				stickerInfos = list
			} else {
				compareStickerList(list)
			}
			stickerInfos
		}
	}

	override fun checkIsSensitiveWords(text: String): Single<Boolean> {
		return ICoreManagerBase.getEntCore()
			.sendAsSingle(GestureStickerBeauty.SensitiveResp::class.java, GestureStickerBeauty.SensitiveReq().apply {
				content = text
				id = 0
			})
			.map {
				MLog.info(TAG, "checkIsSensitiveWords rsp = $it")
				// True only for code 0 with isTrue 1; a non-zero code gives false rather than an
				// error.
				it.result.code == 0 && it.isTrue == 1
		}
	}

	// appends only the beans whose id is not cached yet
	private fun compareStickerList(list: List<StickerInfoBean>) {
		list.forEach {
			val id = it.id
			// Each add is visible to the next lookup, so an id repeated in the incoming list is
			// added once.
			if (null == this.stickerInfos.firstOrNull { it.id == id }) {
				this.stickerInfos.add(it)
			}
		}
	}

	// appends only the beans whose id is not cached yet
	private fun compareGestureList(list: List<GestureInfoBean>) {
		list.forEach {
			val id = it.id
			if (null == this.gestureInfos.firstOrNull { it.id == id }) {
				this.gestureInfos.add(it)
			}
		}
	}

	/**
	 * Image stickers go in STICKER_DIR and every other type in STICKER_NEW_DIR; the name is
	 * paperMateri after its last slash with the query removed, e.g. a/b/s.zip?v=2 gives s.zip, and
	 * a value without a slash is kept whole.
	 */
	private fun stickerFilePath(info: StickerInfo): String {
		return StringBuilder()
			.append(BasicConfig.getInstance().rootDir.absolutePath)
			.append(File.separator)
			.append(if (info.paperCommonType == StickerInfoBean.IMAGE_STICKER_TYPE) GestureStickerConfigCoreImpl.STICKER_DIR else GestureStickerConfigCoreImpl.STICKER_NEW_DIR)
			.append(File.separator)
			.append(
				info.paperMateri.substring(info.paperMateri.lastIndexOf("/") + 1)
					.substringBefore("?")
			)
			.toString()
	}

	/**
	 * Same naming rule on gestureUrl, but every gesture goes into GESTURE_STICKER_DIR.
	 */
	private fun gestureFilePath(info: GestureInfo): String {
		return StringBuilder()
			.append(BasicConfig.getInstance().rootDir.toString())
			.append(File.separator)
			.append(GestureStickerConfigCoreImpl.GESTURE_STICKER_DIR)
			.append(File.separator)
			.append(
				info.gestureUrl.substring(info.gestureUrl.lastIndexOf("/") + 1)
					.substringBefore("?")
			)
			.toString()
	}
}
