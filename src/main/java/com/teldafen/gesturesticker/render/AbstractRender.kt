/*
 * Base OrangeFilter render delegate that follows the GL context id from call to call, stores each
 * frame's textures and frame data, and leaves the real drawing to subclass hooks.
 * prepareInOpenglThread registers the camera sensor and preview callback once if a subclass asks
 * for it, records context id changes, then calls doInit. The public applyBuffer copies its
 * arguments into fields and then calls the abstract applyBuffer, so applyEffect and
 * prepareFrameData read that frame's state. Both entry points return early while the context id is
 * zero. tearDown calls beforeTearDown first and then zeroes the ids, so the next prepare starts as
 * if the context were new.
 */
package com.teldafen.gesturesticker.render

import android.hardware.Camera
import android.opengl.GLES31

import com.orangefilter.OrangeFilter
import com.orangefilter.OrangeFilter.MessageCallbackListener
import com.orangefilter.OrangeFilter.OF_FrameData
import com.yy.mediaframework.camera.PreviewFrameCallback
import com.yy.mediaframework.gpuimage.util.GLTexture
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.anchor.YLKCamera

import java.util.ArrayDeque

private const val TAG = "AbstractRender"

/** 为避免内存抖动，请不要在里面创建临时变量 */
abstract class AbstractRender : IOrangeFilterRenderDelegate, PreviewFrameCallback {

    /**
     * Current OrangeFilter context id. Zero means none has been seen yet or tearDown has cleared
     * it, and in that case applyBuffer skips the frame.
     */
    @JvmField
    protected var mContextId = 0
    /**
     * Context id from before the latest change. When the first nonzero id arrives it is set to the
     * same value as mContextId.
     */
    @JvmField
    protected var mOldContextId = 0
    /**
     * Assigned on every accepted applyBuffer call, so applyEffect checks isInitialized in case it
     * runs before the first frame has come in.
     */
    protected lateinit var mInputTexture: GLTexture
    protected lateinit var mOutputTexture: GLTexture
    protected lateinit var mFrameData: OF_FrameData
    @JvmField
    protected var mWidth = 0
    @JvmField
    protected var mHeight = 0
    @JvmField
    protected var mHasFace = false

    private val mLock = Object()
    private val mOfMsg = ArrayDeque<String>()
    private var mOfCallback = MessageCallbackListener { id, msg -> onReceiveOFMessage(id, msg) }
    private var mTempEffectId = 0
    /**
     * Taken from the Publisher singleton when the render object is constructed.
     */
    protected val mCamera: YLKCamera = Publisher.getInstance().camera
    /**
     * Last preview array passed to onPreviewFrameAvailable. It stays null until a frame arrives,
     * and frames only arrive after prepareInOpenglThread has registered this render as the preview
     * callback.
     */
    protected var mTmpBuffer: ByteArray? = null
    /**
     * Makes sensor registration happen once per instance. tearDown does not reset it.
     */
    protected var hasRegisterSensor: Boolean = false


    override fun renderIndex(): Int = 1

    @GLThread
    override fun prepareInOpenglThread(contextId: Int) {
        // With a zero id nothing below runs, and that includes doInit.
        if (contextId == 0) return

        // Only subclasses that override needRotationSensor to return true get here. Stopping the
        // sensor before starting it restarts it even if it was already running.
        if (needRotationSensor() && !hasRegisterSensor) {
            hasRegisterSensor = true
            mCamera.setPreviewFrameCallback(this)
            mCamera.stopSensor()
            mCamera.startSensor()
        }

        // Example: the first id 5 sets both ids to 5 with no callback. A later id 7 sets old to 5
        // and new to 7 and calls contextIdChanged(7, 5). A repeated 7 changes nothing.
        if (mContextId != contextId) {
            if (mContextId != 0) {
                mOldContextId = mContextId
                mContextId = contextId
                contextIdChanged(
                    mContextId,
                    mOldContextId
                )
            } else {
                mOldContextId = contextId
                mContextId = contextId
            }
        }
        if (needCommunicateWithOF()) {
            if (!mOfMsg.isEmpty() && effectId() != 0) {
                if (mTempEffectId != effectId()) {
                    if (mTempEffectId != 0) OrangeFilter.freeMessageCallbackListener(
                        mContextId,
                        mTempEffectId
                    )
                    mTempEffectId = effectId()
                    OrangeFilter.setMessageCallbackListener(
                        mContextId,
                        mTempEffectId,
                        mOfCallback
                    )
                }
                do {
                    val msg = mOfMsg.poll()
                    OrangeFilter.sendMessage(mContextId, effectId(), msg)
                } while (mOfMsg.peek() != null)
            }
        }
        // Runs on every prepare call whose context id is nonzero, after the id bookkeeping, so
        // doInit always sees the current mContextId.
        doInit()
    }

    /**
     * 是否需要注册旋转传感器并接收预览帧数据
     *
     * @return
     */
    protected open fun needRotationSensor(): Boolean = false

    @GLThread
    override fun applyBuffer(
        inputTexture: GLTexture,
        outputTexture: GLTexture,
        width: Int,
        height: Int,
        ofFrameData: OF_FrameData,
        hasFace: Boolean
    ) {
        // Frames are dropped until a nonzero context has been recorded, and after tearDown. When
        // that happens the fields keep the values from the last accepted frame.
        if (mContextId == 0) return
        mInputTexture = inputTexture
        mOutputTexture = outputTexture
        mFrameData = ofFrameData
        mWidth = width
        mHeight = height
        mHasFace = hasFace
        applyBuffer()
    }

    /**
     * 与of特效通信时使用的effect id
     *
     * @return
     */
    protected fun effectId(): Int = 0


    /** 需要与of特效通信的，则发消息到GL线程更新 */
    fun sendMessage(json: String) {
        synchronized(mLock) {
            MLog.info(TAG, "sendMessage called, msg = $json")
            mOfMsg.offer(json)
        }
    }

    /**
     * 是否需要与of特效通信的标志
     *
     * @return
     */
    protected fun needCommunicateWithOF(): Boolean = false

    @GLThread
    protected fun onReceiveOFMessage(id: Int, msg: String?): String? = null

    /**
     *  of 资源预处理
     *  具体功能请参见OF文档
     *
     * @param frameData
     */
    @GLThread
    protected fun prepareFrameData(frameData: OF_FrameData?) {
        // Uses the context and size stored by the most recent applyBuffer call.
        OrangeFilter.prepareFrameData(mContextId, mWidth, mHeight, frameData)
    }

    /**
     * of 应用效果
     * @param effectId effect id
     * @param frameData
     */
    @GLThread
    protected fun applyEffect(effectId: Int, frameData: OF_FrameData?) {
        // Logs and skips the call rather than letting an uninitialized lateinit access throw.
        if (!this::mInputTexture.isInitialized || !this::mOutputTexture.isInitialized) {
            MLog.info(TAG, "applyEffect called, but mInputTexture or mOutputTexture has not initialized.")
        } else {
            // Covers the full frame from (0, 0) to mWidth by mHeight, and treats both textures as
            // GL_TEXTURE_2D.
            OrangeFilter.applyEffect(
                mContextId,
                effectId,
                mInputTexture.textureId,
                GLES31.GL_TEXTURE_2D,
                mOutputTexture.textureId,
                GLES31.GL_TEXTURE_2D,
                0,
                0,
                mWidth,
                mHeight,
                frameData
            )
        }
    }

    @GLThread
    protected fun swapTextureId(inputTexture: GLTexture, outputTexture: GLTexture) {
        // Only the ids inside the two GLTexture objects trade places, so the output of one pass
        // can serve as the input of the next while the objects themselves stay where they are.
        val inId = inputTexture.textureId
        val outId = outputTexture.textureId
        inputTexture.textureId = outId
        outputTexture.textureId = inId
    }


    @GLThread(desc = "每一帧都会回调")
    abstract fun doInit()

    @GLThread(desc = "每一帧都会回调")
    abstract fun applyBuffer()

    @GLThread(desc = "contextId发生变化时回调")
    abstract fun contextIdChanged(newContextId: Int, oldContextId: Int)

    @GLThread(desc = "底层remove当前Render时回调")
    abstract fun beforeTearDown()

    @GLThread
    override fun tearDown() {
        // Subclass cleanup runs first, while mContextId still holds the id that is being torn
        // down.
        beforeTearDown()
        if (needCommunicateWithOF()) {
            if (effectId() != 0) OrangeFilter.freeMessageCallbackListener(mContextId, effectId())
        }
        // Because the ids are back at zero, the next prepareInOpenglThread takes the first-id
        // branch and does not call contextIdChanged.
        mContextId = 0
        mOldContextId = 0
        mTempEffectId = 0
    }

    /**
     * Final, so every subclass reports that it needs face data.
     */
    final override fun needFace(): Boolean = true


    /**
     * 如果前后置，建议使用onPreviewFrameAvailable中回调的数据
     */
    override fun onPreviewFrameAvailable(NV21: Int, cameraData: ByteArray, width: Int, height: Int, camera: Camera) {
        // Only the array is kept. The format, width, height and camera arguments are not stored.
        mTmpBuffer = cameraData
    }
}
