/*
 * Base screen component for a draggable sticker overlaid on live video. Touches on the touch
 * layout move a UI container; each point is converted to video coordinates and pushed to
 * StickerManager, and the reverse conversion places and sizes the container from a video-space
 * position. An observer on the anchor's live scene cancels and hides the sticker while in
 * CrossLianMai, then reapplies and shows it on the return to Normal. Subclasses supply
 * stickerInfo; nothing reaches StickerManager while it is null.
 */
package com.teldafen.gesturesticker.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Point
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.teldafen.gesturesticker.R
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.presenter.StickerInfoViewModel
import com.teldafen.gesturesticker.render.StickerManager
import com.teldafen.gesturesticker.util.UIVideoPointConverter
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.LiveConfigType

abstract class StickerComponent : Component<MvpPresenter<MvpView>, MvpView>(),
    StickerTouchLayout.StickerTouchListener {

    protected val TAG = "StickerComponent"

    /**
     * Last converted video-space x and y, written only by onPositionUpdate.
     */
    protected val stickerPos = FloatArray(2)

    protected val uiVideoConverter = UIVideoPointConverter()

    protected var stickerInfoViewModel: StickerInfoViewModel? = null

    protected var stickerInfo: StickerInfoBean? = null

    /**
     * Set on entering CrossLianMai so that a later Normal scene restores the sticker only once,
     * and only if it was taken down here.
     */
    private var preIsInLianmai = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gs_fragment_text_sticker_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener and drag view are wired before initViewModel, so touches work even if the
        // live-scene observer is never registered.
        requireView().findViewById<StickerTouchLayout>(R.id.touch_layout)
            .touchListener = this
        requireView().findViewById<StickerTouchLayout>(R.id.touch_layout).dragView =
            requireView().findViewById<FrameLayout>(R.id.fl_ui_container)
        initViewModel()
    }

    open fun initViewModel() {
        // Kotlin's unchecked cast throws if the current activity is null or not a
        // FragmentActivity.
        val activity = GlobalActivityManager.currentActivity as FragmentActivity
        // Scoped to the activity, so every component in that activity gets the same
        // StickerInfoViewModel instance.
        stickerInfoViewModel = ViewModelProviders.of(activity).get(
            StickerInfoViewModel::class.java
        )

        val anchorLiveViewModuleCore =
            ICoreManagerBase.getCore(IAnchorLiveViewModuleCore::class.java)
        val anchorLiveViewModule = anchorLiveViewModuleCore.getAnchorLiveViewModule()
        // When no anchor live module exists, no observer is registered and scene changes are
        // ignored.
        val liveConfigTypeLiveData = anchorLiveViewModule?.curBehave
        liveConfigTypeLiveData?.observe(
            this@StickerComponent,
            object : Observer<LiveConfigType> {
                override fun onChanged(scene: LiveConfigType?) {
                    // With no stickerInfo, scene changes do nothing and preIsInLianmai keeps its
                    // value.
                    stickerInfo?.let { info ->
                        if (scene == LiveConfigType.CrossLianMai) {
                            StickerManager.cancelSticker(info.paperCommonType)
                            val uiContainer = requireView().findViewById<View>(R.id.fl_ui_container)
                            if (uiContainer.visibility != View.INVISIBLE) {
                                uiContainer.visibility = View.INVISIBLE
                            }
                            preIsInLianmai = true
                        } else if (scene == LiveConfigType.Normal && preIsInLianmai) {
                            // The item is refreshed before it is applied, so the reapplied sticker
                            // uses the current info.
                            StickerManager.updateStickerItem(info.paperCommonType, info)
                            StickerManager.applySticker(info.paperCommonType, info.title)
                            preIsInLianmai = false
                            val uiContainer = requireView().findViewById<View>(R.id.fl_ui_container)
                            if (uiContainer.visibility != View.VISIBLE) {
                                uiContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            })
    }

    /**
     * A null point or a null stickerInfo skips the update entirely.
     */
    override fun onPositionUpdate(uiPoint: Point?) {
        uiPoint?.apply {
            stickerInfo?.let { info ->
                val ofPoint = uiVideoConverter.getOFPoint(this, requireView().findViewById(R.id.touch_layout), true)
                stickerPos[0] = ofPoint[0]
                stickerPos[1] = ofPoint[1]
                StickerManager.updateStickerPosition(info.paperCommonType, ofPoint[0], ofPoint[1])
            }
        }
    }

    /**
     * 根据视频像素尺寸更新UI上的文字贴纸位置
     */
    open fun updateStickerUiViewPosByOfPos(
        ofWidth: Float,
        ofHeight: Float,
        ofx: Float,
        ofy: Float
    ) {
        // 更新文字贴纸位置
        val uiW = uiVideoConverter.getUIWidth(ofWidth, requireView().findViewById<StickerTouchLayout>(R.id.touch_layout))
        // Height keeps the video aspect ratio with a floor of 180; for example, 720 by 360 video
        // with uiW 300 gives 150, which is raised to 180.
        var uiH = (ofHeight / ofWidth * uiW).toInt()
        if (uiH < 180) {
            uiH = 180
        }

        val uiPoint = uiVideoConverter.getUIPoint(
            floatArrayOf(ofx, ofy),
            requireView().findViewById<StickerTouchLayout>(R.id.touch_layout),
            true
        )

        // 更新文字贴纸大小和位置
        val uiContainer = requireView().findViewById<View>(R.id.fl_ui_container)
        val params = uiContainer.layoutParams as FrameLayout.LayoutParams
        params.width = uiW
        params.height = uiH

        MLog.info(
            TAG, "updateStickerUiViewPosByOfPos: uiPoint:%s, uiW:%d, uiH:%d",
            uiPoint, uiW, uiH
        )

        // 设置图片中心点的位置
        params.leftMargin = uiPoint.x - (uiW / 2)
        params.topMargin = uiPoint.y - (uiH / 2)

        requireView().findViewById<View>(R.id.fl_ui_container).visibility = View.VISIBLE
        // Reassigning layoutParams makes the view apply the changed size and margins.
        requireView().findViewById<View>(R.id.fl_ui_container).layoutParams = params
        // Debug builds with the textStickerOverlay preference tint the container translucent red
        // to show its bounds.
        if (BasicConfig.getInstance()
                .isDebuggable && CommonPref.instance()
                .getBoolean("textStickerOverlay", false)
        ) {
            MLog.info(TAG, "updateStickerUiViewPosByOfPos: show overlay")
            requireView().findViewById<View>(R.id.fl_ui_container)
                .setBackgroundColor(0x44FF0000)
        }
    }

    /**
     * Adds nothing beyond the base class; the scene observer is tied to this component's
     * lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
