/*
 * Runs CPU hand-gesture detection on each camera frame and draws gesture sticker effects from the
 * results. Stickers are registered in gsEffects, and checkGSEffect creates or destroys their
 * OrangeFilter effects in batches. removeGesture only flags an entry, and the release waits for
 * the next batch. doInit creates a detector handle only once at least one sticker exists, and the
 * handle is released on teardown or on a context change. For each frame, applyBuffer runs the
 * detector into a reused array, copies the hits into the shared frame data, tells the listener
 * which gesture types vanished, and applies each live effect in turn.
 */
package com.teldafen.gesturesticker.render

import android.content.res.Configuration
import com.orangefilter.OrangeFilter
import com.orangefilter.OrangeFilter.OF_GestureFrameData
import com.teldafen.gesturesticker.core.IGestureStickerConfigCore
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.venus.Venus
import com.venus.Venus.VN_GestureFrameData
import com.venus.Venus.VN_GestureFrameDataArr
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import java.io.File
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * @Description : 手势贴纸渲染器
 */
class GestureRenderGpu(private val listener: OnGestureStickerRenderListener?) : AbstractRender() {

    private val TAG = "GestureRenderGpu"
    /**
     * Detector handle; 0 means none exists, and applyBuffer also rejects -1.
     */
    private var mGestureId = 0

    /**
     * Keyed by each bean's hashCode, so a second bean with the same hash replaces the first.
     */
    private val gsEffects = ConcurrentHashMap<Int, GestureInfoBean>()
    /**
     * Nonzero gesture types from the latest non-empty detection array, compared against the next
     * frame.
     */
    private val currentFrameDataTypes = HashSet<Int>()
    /**
     * Reused across frames; only its count is reset before each detection.
     */
    private val gestureFrameData = VN_GestureFrameDataArr()


    @Volatile
    private var lastGestureCount = 0


    interface OnGestureStickerRenderListener {
        /**
         * Receives a type that was detected in the previous frame and is absent now.
         */
        fun onGSRecognitionChange(frameDataType: Int)
    }


    override fun contextIdChanged(newContextId: Int, oldContextId: Int) {
        // mOldContextId still holds the old id at this point, so checkGSEffect destroys the
        // effects against the old context. The entries are kept so a later doInit can recreate
        // them.
        destroyGesture(oldContextId)
        checkGSEffect(true, false)
        // Later destroys belong to the new context.
        mOldContextId = newContextId
    }

    override fun doInit() {
        // With no stickers registered, no detector is created, so applyBuffer returns early.
        if (gsEffects.isEmpty()) {
            return
        }

        if (mGestureId == 0) {
            mGestureId = createGesture(mContextId)
        }

        // Creates, under the current context, each effect whose id is 0, and drops entries that
        // are already canceled.
        checkGSEffect(false, false)
    }

    override fun applyBuffer() {
        if (mGestureId == 0 || mGestureId == -1) {
            MLog.info(TAG, "applyBuffer called, mGestureId is invalid.")
            return
        }

        // The early return happens only in debuggable builds; otherwise detection runs even on a
        // rejected combination.
        if (!checkOrientation()) {
            if (BasicConfig.getInstance().isDebuggable) {
                MLog.info(TAG, "orientation or cameraDirection is invalid.")
                return
            }
        }

        if (mTmpBuffer == null) {
            // 此处填充一个默认大小的数组
            MLog.info(TAG, "mTmpBuffer == null, set Default")
            // For a 1280x720 frame this is 1280*720*3/2 = 1,382,400 bytes.
            mTmpBuffer = ByteArray(mWidth * mHeight * 3 / 2)
        }

        // 每次检测前清空count
        gestureFrameData.count = 0
        // The longer side is passed first, then the shorter: a 720x1280 frame gives 1280 and 720.
        Venus.applyNewGestureCpu2(
            mGestureId,
            8,
            mCamera.cameraDirection,
            Math.max(mWidth, mHeight),
            Math.min(mWidth, mHeight),
            mTmpBuffer,
            gestureFrameData,
            mCamera.isCameraFront,
            0
        )

        mFrameData.gestureFrameDataArr = convertToGestureFrameDataArr(gestureFrameData)

        // Reads the whole arr rather than count entries; an empty array leaves the tracked types
        // unchanged.
        callbackFrameDataChange(gestureFrameData.arr)

        prepareFrameData(mFrameData)

        for (key in gsEffects.keys) {
            val gsEffect = gsEffects[key]
            // Canceled or not-yet-created entries are skipped here but stay in the map until
            // checkGSEffect runs.
            if (gsEffect == null || gsEffect.canceled || gsEffect.gsEffectId == 0) {
                MLog.info(TAG, "the gsEffect already canceled. gsEffect = $gsEffect")
                continue
            }

            applyEffect(gsEffect.gsEffectId, mFrameData)
            swapTextureId(mInputTexture, mOutputTexture)
        }

    }

    override fun beforeTearDown() {
        // Effects are destroyed but not removed, because removeEffect is false, so the next init
        // recreates them.
        destroyGesture(mContextId)
        mCamera.stopSensor()
        mCamera.setPreviewFrameCallback(null)
        mTmpBuffer = null
        checkGSEffect(true, false)
    }

    override fun needRotationSensor(): Boolean {
        return true
    }

    @Synchronized
    fun addGesture(gestureStickerInfo: GestureInfoBean?) {
        if (gestureStickerInfo == null) {
            return
        }

        MLog.info(TAG, "addGesture gestureStickerInfo :$gestureStickerInfo")
        gsEffects[gestureStickerInfo.hashCode()] = gestureStickerInfo
        MLog.info(TAG, "addGesture gestureMap = $gsEffects")
    }


    fun removeGesture(gestureStickerInfo: GestureInfoBean?) {
        if (gestureStickerInfo == null) {
            return
        }

        MLog.info(TAG, "removeGesture gestureStickerInfo :$gestureStickerInfo")

        // 标记该贴纸为已取消，实际销毁在checkGSEffect中进行
        val gsEffect = gsEffects[gestureStickerInfo.hashCode()]
        // An unknown bean, or one already canceled, is left as it is.
        if (gsEffect != null && !gsEffect.canceled) {
            gsEffect.canceled = true
        }
    }

    private fun destroyGesture(contextId: Int) {
        if (mGestureId != 0) {
            MLog.info(TAG, "destroyGesture contextId :$contextId, mGestureId :$mGestureId")
            Venus.destroyNewGestureCpu(mGestureId)
            // Zero marks the handle as gone, which lets doInit create a new one; contextId is only
            // logged.
            mGestureId = 0
        }
    }

    private fun destroyEffect(contextId: Int, gsEffect: GestureInfoBean?) {
        if (gsEffect != null && gsEffect.gsEffectId != 0) {
            MLog.info(TAG, "destroyEffect contextId :$contextId, gsEffect :$gsEffect")
            OrangeFilter.destroyEffect(contextId, gsEffect.gsEffectId)
            // Resetting to 0 lets createEffect build the effect again and turns a repeat destroy
            // into a no-op.
            gsEffect.gsEffectId = 0
        }
    }

    private fun createEffect(contextId: Int, gsEffect: GestureInfoBean?) {
        if (gsEffect != null && gsEffect.gsEffectId == 0) {
            // Only logs whether both paths exist; creation is attempted either way.
            checkPath(gsEffect.effectPath, gsEffect.filePath)
            gsEffect.gsEffectId =
                OrangeFilter.createEffectFromFile(contextId, gsEffect.effectPath, gsEffect.filePath)
            MLog.info(TAG, "createEffect contextId :$contextId, gsEffect :$gsEffect")
        }
    }

    private fun createGesture(contextId: Int): Int {

        OrangeFilter.setConfigBool(
            contextId,
            3,
            false
        )

        val config = ICoreManagerBase.getCore(IGestureStickerConfigCore::class.java)
        val modelPath = config.getCpuGestureModelFiles()

        // The returned id is stored unchecked; applyBuffer treats 0 or -1 as unusable.
        val gestureId = Venus.createNewGestureCpu(modelPath)
        MLog.info(TAG, "createGesture contextId :$contextId, mGestureId :$gestureId")

        return gestureId
    }


    private fun checkPath(effectPath: String, resDir: String) {
        val effectPathExists = File(effectPath).exists()
        val resDirPathExists = File(resDir).exists()
        MLog.info(
            TAG,
            "checkPath called, effectPathExists = $effectPathExists, resDirPathExists = $resDirPathExists"
        )
    }


    @Synchronized
    fun checkGSEffect(forceDestroy: Boolean, removeEffect: Boolean) {
        val iterator = gsEffects.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val gsEffect = entry.value ?: continue
            // Destroy uses mOldContextId, while create uses mContextId.
            if (forceDestroy || gsEffect.canceled) {// 销毁
                destroyEffect(mOldContextId, gsEffect)
            } else {
                createEffect(mContextId, gsEffect)
            }

            // A canceled entry is destroyed and removed in the same pass; with forceDestroy alone,
            // entries stay so they can be recreated.
            if (removeEffect || gsEffect.canceled) {
                MLog.info(TAG, "remove GSEffect :$gsEffect")
                iterator.remove()
            }
        }
    }


    // 检查屏幕方向与摄像头方向的组合是否有效
    private fun checkOrientation(): Boolean {
        val context = BasicConfig.getInstance().appContext

        val orientation = context.resources.configuration.orientation
        val cameraDirection = mCamera.cameraDirection

        // Accepted pairs are: front camera with landscape and direction 0, or portrait and 3; back
        // camera with landscape and 0, or portrait and 1. Any other combination is rejected.
        if (mCamera.isCameraFront && ((orientation == Configuration.ORIENTATION_LANDSCAPE && cameraDirection == 0) ||
                    (orientation == Configuration.ORIENTATION_PORTRAIT && cameraDirection == 3))) {
            return true
        } else if (!mCamera.isCameraFront && ((orientation == Configuration.ORIENTATION_LANDSCAPE && cameraDirection == 0) ||
                    (orientation == Configuration.ORIENTATION_PORTRAIT && cameraDirection == 1))) {
            return true
        }
        return false
    }

    private fun convertToGestureFrameDataArr(gestureFrameData: VN_GestureFrameDataArr?): Array<OF_GestureFrameData>? {
        if ((gestureFrameData?.count ?: 0) != lastGestureCount) {
            lastGestureCount = gestureFrameData?.count ?: 0
            MLog.info(TAG, "convertToGestureFrameDataArr -> current count = $lastGestureCount")
        }

        // A zero count yields null, so OrangeFilter gets no gesture array for that frame.
        if (gestureFrameData == null || gestureFrameData.count <= 0) {
            return null
        }

        val ofGestureFrameData = Array(gestureFrameData.count) { OF_GestureFrameData() }

        // Copies only the first count entries of arr, field by field.
        for (i in 0 until gestureFrameData.count) {
            ofGestureFrameData[i].type = gestureFrameData.arr[i].type
            ofGestureFrameData[i].x = gestureFrameData.arr[i].x
            ofGestureFrameData[i].y = gestureFrameData.arr[i].y
            ofGestureFrameData[i].width = gestureFrameData.arr[i].width
            ofGestureFrameData[i].height = gestureFrameData.arr[i].height
        }

        return ofGestureFrameData

    }


    private fun callbackFrameDataChange(gestureFrameData: Array<VN_GestureFrameData>?) {
        if (gestureFrameData == null || gestureFrameData.isEmpty()) {
            return
        }

        val tempFrameDataTypes = HashSet<Int>()
        for (frameData in gestureFrameData) {
            if (frameData.type != 0) {
                tempFrameDataTypes.add(frameData.type)
            }
        }

        // Example: a previous set of {2, 5} and a current set of {5} reports 2 once. Newly
        // appearing types are not reported.
        for (frameDataType in currentFrameDataTypes) {
            if (!tempFrameDataTypes.contains(frameDataType)) {
                listener?.onGSRecognitionChange(frameDataType)
            }
        }


        currentFrameDataTypes.clear()
        currentFrameDataTypes.addAll(tempFrameDataTypes)
    }

    fun onResume() {
        // Only clears the inherited sensor-registration flag.
        hasRegisterSensor = false
    }

}
