/*
 * Extends StickerComponent for text stickers: choosing one asks for camera mirroring, applies the
 * sticker and opens an EditTextInputPop for its text. Three inputs drive it: the textStickerInfo
 * observer, a click on the UI container that edits the current text, and the mirrorOpen observer,
 * which turns the sticker and container on or off. Confirmed text goes through an asynchronous
 * sensitive-word check before StickerManager modifies or applies it. State shared across these
 * paths is stickerInfo, inputPop, disposable and StickerSelectComponent's pitchDownPosition and
 * mirrorPitchDownPosition. initViewModel calls requireView, so it needs the view to exist.
 */
package com.teldafen.gesturesticker.ui

import android.arch.lifecycle.Observer
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout

import com.teldafen.gesturesticker.R
import com.teldafen.gesturesticker.core.IGestureStickerCore
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.render.StickerManager
import com.yy.live.helper.DialogFactory
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.util.getViewModule
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

open class TextStickerComponent : StickerComponent(), EditTextInputPop.EditOperateListener {

    /**
     * Holds the most recently shown popup; the sensitive-word result dismisses whichever one this
     * holds.
     */
    private var inputPop: EditTextInputPop? = null
    /**
     * Holds the pending sensitive-word check; a new confirmation disposes the old one, so only the
     * last result acts.
     */
    private var disposable: Disposable? = null

    override fun initViewModel() {
        super.initViewModel()
        stickerInfoViewModel?.textStickerInfo?.observe(this,
            Observer<StickerInfoBean?> { info ->

                val cameraViewModel =
                    (context as FragmentActivity).getViewModule(CameraViewModule::class.java) as CameraViewModule?

                val isMirrorOpen = cameraViewModel?.mirrorOpen?.value

                // Only an explicit false prompts; null, from a missing view model or an unset
                // value, shows the sticker straight away.
                if(isMirrorOpen == false) {
                    DialogFactory(context).showOkCancelDialog("需要开启镜像，否则观众看到的贴纸文字反向", "开启镜像", "取消", false,
                        object : DialogFactory.OkCancelDialogListener {
                            override fun onCancel() {
                                with(StickerSelectComponent) {
                                    // Cancelling resets the selection to 0 and does not show the
                                    // sticker.
                                    pitchDownPosition = 0
                                }
                            }

                            override fun onOk() {
                                with(StickerSelectComponent) {
                                    // Saved before mirroring is switched, because the mirrorOpen
                                    // observer restores pitchDownPosition from this value when
                                    // mirroring turns on.
                                    mirrorPitchDownPosition = pitchDownPosition
                                }
                                cameraViewModel?.onSwitchMirror()
                                showTextSticker(info)
                            }
                        })
                } else {
                    showTextSticker(info)
                }

            })
        // A tap reopens the editor with the current title in modify mode, so confirming edits the
        // existing text instead of applying a new sticker.
        requireView().findViewById<FrameLayout>(R.id.fl_ui_container).setOnClickListener {
            val text: String = stickerInfo?.title ?: ""
            inputPop = EditTextInputPop.show(childFragmentManager,text)
            inputPop?.setIsModifyOld(true)
            inputPop?.setEditOperateListener(this)
        }
        ((context as FragmentActivity).getViewModule(CameraViewModule::class.java) as CameraViewModule?)?.let { viewModel ->
            viewModel.mirrorOpen?.observe(this, Observer {
                // Mirror on restores the saved selection, re-applies the text sticker with the
                // current title and shows the container. Mirror off saves and clears the
                // selection, cancels the text sticker and hides the container. INVISIBLE keeps its layout
                // space.
                if (it == true) {
                    with(StickerSelectComponent) {
                        pitchDownPosition = mirrorPitchDownPosition
                    }
                    // With no text sticker chosen, turning mirroring on only restores the
                    // selection.
                    stickerInfo?.let {
                        StickerManager.updateStickerItem(it.paperCommonType, it)
                        StickerManager.applySticker(StickerInfoBean.TEXTURE_STICKER_TYPE, it.title)
                        val frameLayout = requireView().findViewById<FrameLayout>(R.id.fl_ui_container)
                        if (frameLayout.visibility != View.VISIBLE) {
                            frameLayout.visibility = View.VISIBLE
                        }
                    }
                } else {
                    with(StickerSelectComponent) {
                        // Order matters: saving after the reset would save 0.
                        mirrorPitchDownPosition = pitchDownPosition
                        pitchDownPosition = 0
                    }
                    StickerManager.cancelSticker(StickerInfoBean.TEXTURE_STICKER_TYPE)
                    val frameLayout = requireView().findViewById<FrameLayout>(R.id.fl_ui_container)
                    if (frameLayout.visibility != View.INVISIBLE) {
                        frameLayout.visibility = View.INVISIBLE
                    }
                }
            })
        }

    }

    internal fun showTextSticker(info: StickerInfoBean?) {
        // Stored even when null, which clears the sticker that the click, mirror and keyboard
        // handlers work on.
        stickerInfo = info
        info?.let {
            updateStickerUiViewPosByOfPos(it.ofWidth, it.ofHeight, it.ofX, it.ofY)
            StickerManager.applySticker(it.paperCommonType, it.title)
            inputPop = EditTextInputPop.show(childFragmentManager, it.title)
            // False makes a confirmation apply a fresh text sticker instead of modifying one.
            inputPop?.setIsModifyOld(false)
            inputPop?.setEditOperateListener(this)
        }
    }


    /*** EditOperateListener ***/
    override fun onInputAck(text: String?, modifyOld: Boolean) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Null text is checked and used as the empty string.
        disposable = ICoreManagerBase.getCore(IGestureStickerCore::class.java).checkIsSensitiveWords(text ?: "")
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
            // True means sensitive words were found; the popup stays open so the text can be
            // changed.
            if (it) {
                SingleToastUtil.showToast("包含敏感词，请修改后保存")
            } else {
                if (modifyOld) {
                    StickerManager.modifyText(text ?: "")
                } else {
                    StickerManager.applySticker(StickerInfoBean.TEXTURE_STICKER_TYPE, text ?: "")
                }
                inputPop?.hideKeyBoardAndDismiss()
            }
        }, Consumer<Throwable> {
            MLog.error(TAG, "onInputAck -> error = ", it)
            // On error the popup closes without any text being applied.
            inputPop?.hideKeyBoardAndDismiss()
        })
    }

    override fun onExitAck() {
    }

    override fun onKeyboardClosed() {
        MLog.info(TAG, "onKeyboardClosed, stickerInfo = $stickerInfo")
        // The repositioning is deferred until the current message finishes; with a null handler it
        // is skipped.
        handler?.post {
            stickerInfo?.let {
                updateStickerUiViewPosByOfPos(it.ofWidth, it.ofHeight, it.ofX, it.ofY)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late check result from touching inputPop or StickerManager after the
        // view is gone.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }





}
