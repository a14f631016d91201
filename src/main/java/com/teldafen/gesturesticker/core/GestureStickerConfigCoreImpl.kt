/*
 * Keeps gesture model files and sticker and gesture zip resources on local storage under the app's
 * root directory. A bundled gesture model archive is unpacked into the gesture folder when any
 * expected model file is missing or the app version has changed since the last check. The download
 * methods fetch zips through RequestManager and set isDownloaded and zipPath on the passed bean.
 * The decompress methods read zipPath from the same bean and unpack into a folder named after the
 * zip, so a download must finish before decompression. The work inside each Single.create runs on
 * the IO scheduler once subscribed.
 */
package com.teldafen.gesturesticker.core

import android.annotation.SuppressLint
import android.text.TextUtils
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File

@SuppressLint("CheckResult")
@DartsRegister(dependent = IGestureStickerConfigCore::class)
class GestureStickerConfigCoreImpl : IGestureStickerConfigCore {

    override fun unzipCpuGestureModelFile() {
        // The file list is built on the calling thread, because the argument to just is evaluated
        // before subscribeOn takes effect.
        Flowable.just<Array<String>>(getCpuGestureModelFiles())
                .subscribeOn(Schedulers.io())
                .map { strings ->
                    var needUnzip = false
                    // One missing file is enough to force a full unzip, so the loop stops at the
                    // first absent path.
                    for (file in strings) {
                        val f = File(file)
                        if (!f.exists()) {
                            needUnzip = true
                            break
                        }
                    }
                    return@map needUnzip
                }
                .subscribe(
                        { needUnzip ->
                            val reCopy = needReCopyFile()
                            MLog.info(TAG, "unzipCpuGestureModelFile called, needUnzip = " + needUnzip + ",needReCopyFile = " + reCopy)
                            // The unzip is skipped only when every model file exists and the
                            // stored version matches the current one.
                            if (!needUnzip && !reCopy) {
                                return@subscribe
                            }
                            FileUtil.unzip(BasicConfig.getInstance().appContext, "venus_gesture_data.zip", GESTURE_STICKER_PATH)
                            MLog.info(TAG, "unzipCpuGestureModelFile successful")
                        },
                        RxUtils.errorConsumer(TAG)
                )
    }

    /**
     * Two layouts are probed: if a venus_gesture_data subfolder exists, the three model paths
     * point inside it; otherwise they point directly into the gesture folder.
     */
    override fun getCpuGestureModelFiles(): Array<String> {
        var modelFiles: Array<String>? = null
        val dataDir = File(GESTURE_STICKER_PATH + "venus_gesture_data")
        if (dataDir.exists()) {
            modelFiles = arrayOf(GESTURE_STICKER_PATH + "venus_gesture_data/gesture_detection.vnmodel", GESTURE_STICKER_PATH + "venus_gesture_data/gesture_tracking.vnmodel", GESTURE_STICKER_PATH + "venus_gesture_data/gesture_classification.vnmodel")
        }
        // modelFiles is still null here only when the subfolder is absent.
        if (modelFiles == null) {
            modelFiles = arrayOf(GESTURE_STICKER_PATH + "gesture_detection.vnmodel", GESTURE_STICKER_PATH + "gesture_tracking.vnmodel", GESTURE_STICKER_PATH + "gesture_classification.vnmodel")
        }
        checkCpuGestureModelFiles(modelFiles)
        return modelFiles
    }

    private fun checkCpuGestureModelFiles(modelFiles: Array<String>) {
        // The existence logging runs on an IO thread, so the caller does not wait on file checks
        // just to log them.
        Schedulers.io().scheduleDirect {
            for (modelPath in modelFiles) {
                val file = File(modelPath)
                MLog.info(TAG, "checkCpuGestureModelFiles called, modelPath = $modelPath, exists = ${file.exists()}")
            }
        }
    }

    override fun decompressStickerFile(info: StickerInfoBean): Single<Boolean> {

        return Single.create { emitter: SingleEmitter<Boolean> ->
            var result = false
            try {
                val paperFile = File(info.zipPath)
                // Image stickers go in the old stickers folder and every other type goes in
                // textsticker, the same choice downloadSticker makes.
                val paperDir = if (info.paperCommonType == StickerInfoBean.IMAGE_STICKER_TYPE) STICKER_DIR else STICKER_NEW_DIR

                // For example, a zipPath ending in stickers/heart.zip with the image type unpacks
                // to root/stickers/heart.
                val contentPath = (BasicConfig.getInstance().rootDir.absolutePath + File.separator +
                        paperDir + File.separator + paperFile.nameWithoutExtension)
                // An empty zipPath means no download was recorded, so the Single emits false
                // instead of trying to unzip.
                if (info.zipPath.isEmpty()) {
                    emitter.onSuccess(false)
                    return@create
                }

                // A recorded path whose file is gone also yields false, not an error.
                if (paperFile.exists()) {
                    FileUtil.unzip(paperFile, contentPath, "")
                    result = true
                }
                emitter.onSuccess(result)
            } catch (e: Exception) {
                MLog.error(TAG, "decompressStickerFile -> meet fail: ", e)
                // A failed unzip clears isDownloaded so that a later downloadSticker call fetches
                // the zip again instead of reusing it.
                info.isDownloaded = false
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())

    }

    override fun downloadSticker(info: StickerInfoBean): Single<StickerInfoBean> {
        // The checks and directory creation below run right away when this is called, not when the
        // Single is subscribed.
        if (info.isDownloaded) {
            return Single.just(info)
        }

        val rootFile = BasicConfig.getInstance().rootDir
        if (!rootFile.exists()) {
            rootFile.mkdir()
        }

        val stickerDir = if (info.paperCommonType == StickerInfoBean.IMAGE_STICKER_TYPE) {
            File(rootFile.absolutePath + File.separator + STICKER_DIR)
        } else {
            File(rootFile.absolutePath + File.separator + STICKER_NEW_DIR)
        }
        if (!stickerDir.exists()) {
            stickerDir.mkdir()
        }
        // For example, a paperMateri ending in a/b/heart.zip?v=3 gives the file name heart.zip.
        val saveFileName: String = getFileNameFromUrl(info.paperMateri)
        val savePath: String = stickerDir.absolutePath + File.separator + saveFileName

        val zipFile = File(savePath)
        // A zip already at the target path is treated as downloaded and reused without a network
        // request.
        if (zipFile.exists()) {
            info.isDownloaded = true
            info.zipPath = savePath
            return Single.just(info)
        } else {
            if (zipFile.exists() && !info.isDownloaded) {
                zipFile.delete()
            }
        }
        // The listener fills in the bean before emitting, so subscribers receive it ready for
        // decompressStickerFile.
        return Single.create { emitter: SingleEmitter<StickerInfoBean> ->
            RequestManager.instance().submitDownloadGiftRequest(info.paperMateri, savePath,
                    ResponseListener<String> { response ->
                        info.isDownloaded = true
                        info.zipPath = savePath
                        emitter.onSuccess(info)
                    },
                    ResponseErrorListener { error -> emitter.onError(error!!) },
                    ProgressListener {})
        }

    }


    /**
     * Same flow as downloadSticker, except that every gesture zip goes into the single gesture
     * folder.
     */
    override fun downloadGestureFile(info: GestureInfoBean): Single<GestureInfoBean> {
        if (info.isDownloaded) {
            return Single.just(info)
        }

        val rootFile = File(GESTURE_STICKER_PATH)
        if (!rootFile.exists()) {
            rootFile.mkdir()
        }

        // GESTURE_STICKER_PATH already ends with a separator, so the file name is appended
        // directly.
        val zipFile = File(GESTURE_STICKER_PATH + getFileNameFromUrl(info.gestureZipUrl))
        if (zipFile.exists()) {
            info.isDownloaded = true
            info.zipPath = zipFile.absolutePath
            return Single.just(info)
        } else {
            if (zipFile.exists() && !info.isDownloaded) {
                zipFile.delete()
            }
        }
        return Single.create { emitter: SingleEmitter<GestureInfoBean> ->
            RequestManager.instance().submitDownloadRequest(info.gestureZipUrl, zipFile.absolutePath,
                    ResponseListener<String> { response ->
                        info.isDownloaded = true
                        info.zipPath = zipFile.absolutePath
                        emitter.onSuccess(info)
                    },
                    ResponseErrorListener { error ->
                        emitter.onError(error!!)

                    },
                    ProgressListener {})
        }
    }

    override fun decompressGestureFile(info: GestureInfoBean): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->

            val zipFile = File(info.zipPath)
            val contentPath: String = GESTURE_STICKER_PATH + zipFile.nameWithoutExtension
            // filePath is set before the existence check, so it holds the target folder even when
            // the Single emits false.
            info.filePath = contentPath
            if (!zipFile.exists()) {
                emitter.onSuccess(false)
                return@create
            }
            var result = false
            try {
                FileUtil.unzip(zipFile, contentPath, "")
                // effectPath joins the unpack folder with the file name that findFileByName
                // returns for the .ofeffect suffix.
                info.effectPath = contentPath + File.separator + FileUtil.findFileByName(contentPath, STICKER_EFFECT)
                result = true
            } catch (e: Exception) {
                info.isDownloaded = false
                emitter.onError(e)
            }

            emitter.onSuccess(result)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取文件名称
     */
    private fun getFileNameFromUrl(url: String): String {
        // When there is no slash, lastIndexOf gives -1, so index is 0 and the whole string is
        // kept.
        val index: Int = url.lastIndexOf("/") + 1
        var filename = url.substring(index)
        // Any query string is dropped, so the same resource with different parameters maps to the
        // same local file name.
        filename = filename.substringBefore("?")
        return filename
    }

    companion object {
        const val TAG = "GestureStickerConfigCoreImpl"

        const val GESTURE_STICKER_DIR = ".gesture_stickers"
        /**
         * The trailing separator lets callers build paths by plain string concatenation.
         */
        internal val GESTURE_STICKER_PATH = BasicConfig.getInstance().rootDir.toString() + File.separator + GESTURE_STICKER_DIR + File.separator    //手势资源路径

        /**
         * sticker存到sdcard 旧目录路径
         */
        const val STICKER_DIR = "stickers"
        /**
         * 文字贴纸new目录
         */
        const val STICKER_NEW_DIR = "textsticker"
        /**
         * ofeffect后缀
         */
        private const val STICKER_EFFECT = ".ofeffect"

        /**
         * Preference key holding the app version name recorded at the last model-file check.
         */
        private const val SP_KEY_GESTURE_NEED_UPDATE = "SP_KEY_GESTURE_NEED_UPDATE"
    }

    /*
     * 比对版本的差异区分是否需要重新拷贝
     */
    private fun needReCopyFile(): Boolean {
        // On first run the stored value is null, which differs from any current version, so the
        // models are copied once.
        val lastVersionStr = CommonPref.instance().getString(SP_KEY_GESTURE_NEED_UPDATE, null)
        val currentVersionStr = VersionUtil.getLocalVer(BasicConfig.getInstance().appContext).versionNameWithoutSnapshot
        MLog.info(TAG, "needReCopyFile called, lastVersionStr = $lastVersionStr, currentVersionStr = $currentVersionStr")
        // TextUtils.equals treats two nulls as equal and a null and a non-null value as different.
        if (!TextUtils.equals(lastVersionStr, currentVersionStr)) {
            CommonPref.instance().putString(SP_KEY_GESTURE_NEED_UPDATE, currentVersionStr)
            return true
        }
        return false
    }
}
