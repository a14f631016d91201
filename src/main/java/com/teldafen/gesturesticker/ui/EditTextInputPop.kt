/*
 * A bottom-anchored, full-screen dialog fragment that edits a short text of at most 10 code points
 * and offers a save path and a confirmed exit path. The companion show stores the prefill text in
 * a shared static, which onCreateView reads when it inflates the layout, fills the field, and
 * wires the truncating watcher and the save button. onViewCreated raises the keyboard and routes
 * the back key to the same exit confirmation as the back view. Save, exit and keyboard-closed
 * events all reach the caller through EditOperateListener, which is read only when those events
 * fire, so it can be set after show.
 */
package com.teldafen.gesturesticker.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.teldafen.gesturesticker.R
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.utils.SoftKeyboardStateHelper
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.ui.utils.dialog.OkCancelDialog
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.util.ImeUtil
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.MLog

import tv.athena.util.toast.ToastUtil

class EditTextInputPop : BasePopupComponent(), SoftKeyboardStateHelper.SoftKeyboardStateListener {

    companion object {
        private const val TAG = "EditTextInputPop"

        /**
         * Held in the companion, so one value is shared by every instance and kept between shows;
         * a null argument to show leaves the previous text in place for the next prefill.
         */
        private var defaultText = ""
        /**
         * The text is stored before pop.show, so it is already set when onCreateView runs later;
         * the pop is returned so the caller can attach a listener and the modify flag.
         */
        fun show(fragmentManager: FragmentManager, text: String?): EditTextInputPop {
            val pop = EditTextInputPop()
            MLog.info(TAG, "show: text:$text")
            if (text != null) {
                defaultText = text
            }
            pop.show(fragmentManager, "InputPop")
            return pop
        }
    }

    private lateinit var inputLayout: View
    private lateinit var sendTv: TextView
    private lateinit var editText: EditText
    private var dialogLinkManager: DialogLinkManager? = null

    /**
     * Needs editText, which is lateinit and assigned in onCreateView, so this cannot run before
     * the view exists.
     */
    fun hideKeyBoardAndDismiss() {
        MLog.info(TAG, "hideKeyBoardAndDismiss: ")
        ImeUtil.hideIME(editText.context, editText)
        dismiss()
    }

    /**
     * Built in onCreateView on the inflated root, and reports keyboard open and close to this
     * class as a SoftKeyboardStateListener.
     */
    private lateinit var keyboardListener: SoftKeyboardStateHelper

    private var listener: EditOperateListener? = null

    /**
     * Passed back unchanged through onInputAck so the listener can tell an edit of existing text
     * from new input; false unless setIsModifyOld sets it.
     */
    private var modifyOld = false
    fun setIsModifyOld(modifyOld: Boolean) {
        MLog.info(TAG, "setIsModifyOld modifyOld: $modifyOld")
        this.modifyOld = modifyOld
    }

    fun setEditOperateListener(listener: EditOperateListener) {
        MLog.info(TAG, "setEditOperateListener: $listener")
        this.listener = listener
    }

    /**
     * onInputAck fires on save with non-blank content, onExitAck after the exit is confirmed, and
     * onKeyboardClosed whenever the helper reports the keyboard hidden.
     */
    interface EditOperateListener {

        fun onInputAck(text: String?, modifyOld: Boolean)

        fun onExitAck()

        fun onKeyboardClosed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setWindowAnimations(R.style.slide_dialog_animation)
            window?.setBackgroundDrawableResource(R.color.transparent)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setDimAmount(0.4f)
            window?.setGravity(Gravity.BOTTOM)
            // Adjust-resize shrinks the full-screen window above the keyboard, which keeps the
            // bottom input layout visible while typing.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar)
        MLog.info(TAG, "onCreate: " + EditTextInputPop::class.java.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.gs_fragment_input, container, false)
        keyboardListener = SoftKeyboardStateHelper(view)
        keyboardListener.addSoftKeyboardStateListener(this)
        backView = view.findViewById(R.id.ll_back_view)
        dialogLinkManager = DialogLinkManager(activity)
        // Taps fade the back view to half opacity while the confirmation is open; only the
        // dialog's cancel restores it.
        backView.setOnClickListener {
            showExitAckDialog(it)
            it.alpha = 0.5f
        }
        editText = view.findViewById(R.id.input_et)
        // An empty or whitespace-only stored text leaves the field empty.
        if (!defaultText.isNullOrEmpty() && !defaultText.isBlank()) {
            editText.setText(defaultText)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Length is measured in code points, not UTF-16 chars, so an emoji made of a surrogate
            // pair counts as one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editable = editText.text
                if (editable == null) {
                    MLog.error(TAG, "onTextChanged: null editable")
                    return
                }
                val str = editable.toString()
                val codeCount = str.getCodeCount()
                MLog.debug(
                    TAG,
                    "onTextChanged str len:" + str.length + ", codeCount:" + codeCount
                )
                // Example: nine letters and two emoji give length 13 and codeCount 11;
                // getCodeOffset(10) returns 11, so the kept prefix holds the nine letters and the
                // whole first emoji, never half a pair.
                if (codeCount > 10) {
                    ToastUtil.showToast("超出字符数限制")
                    var selEnd = Selection.getSelectionEnd(editable)
                    val charOffset = str.getCodeOffset(10)
                    if (charOffset > str.length) {
                        MLog.error(
                            TAG, "onTextChanged: invalid offset:" + charOffset + ", " +
                                "strLen:" + str.length
                        )
                        return
                    }
                    val newStr = str.substring(0, charOffset)

                    MLog.info(
                        TAG,
                        "onTextChanged: exceed 10 char" + ", len:" + str.length + ", codeCount:" + codeCount + ", charOffset:" + charOffset
                    )
                    // setText runs this watcher again, but the new text has exactly 10 code
                    // points, so it does not truncate twice; the caret read before setText is
                    // clamped to the shorter length and then restored.
                    editText.setText(newStr)
                    val newText = editText.text
                    val newLen = newText?.length
                    if (newLen != null && selEnd > newLen) {
                        selEnd = newLen
                    }
                    Selection.setSelection(newText, selEnd)
                }

            }
        })
        inputLayout = view.findViewById(R.id.input_layout)
        sendTv = view.findViewById(R.id.send_tv)

        sendTv.setOnClickListener {
            // Falls back to the current activity when the view has no context for the
            // network-check toast.
            val context = sendTv.context ?: GlobalActivityManager.getCurrentActivity()
            if (!NetworkUtils.checkNetToast(context)) return@setOnClickListener
            val text = editText.text
            val content: String? = text?.toString()
            // Whitespace-only input is rejected with a toast; saving does not dismiss the dialog,
            // which is left to the listener.
            if (content.isNullOrEmpty() || content.isBlank()) {
                MLog.info(TAG, "send_tv: empty content")
                ToastUtil.showToast("不能保存空白内容哦")
                return@setOnClickListener
            }
            listener?.onInputAck(content, modifyOld)
        }

        return view
    }

    private lateinit var backView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImeUtil.showIME(activity, editText)
        ImeUtil.showIME(activity, editText)
        // Puts the caret after any prefilled text.
        editText.setSelection(editText.length())

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down of back is consumed, and it opens the exit confirmation
                // instead of closing the dialog; every other key returns false for default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        showExitAckDialog(backView)
                        backView.alpha = 0.5f
                        return true
                    }
                }
                return false
            }

        })
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
    }

    override fun onSoftKeyboardClosed() {
        listener?.onKeyboardClosed()
    }

    /**
     * Clears focus and hides the keyboard so it does not stay up once the dialog leaves the
     * screen.
     */
    override fun onStop() {
        MLog.info(TAG, "onStop")
        super.onStop()
        editText.clearFocus()
        ImeUtil.hideIME(activity, editText)
    }

    override fun onCancel(dialog: DialogInterface?) {
        MLog.info(TAG, "onCancel")
        super.onCancel(dialog)
        editText.clearFocus()
    }

    @Suppress("SameParameterValue")
    private fun String.getCodeOffset(wantCodeLen: Int): Int {
        var result = 0
        if (!isEmpty()) {
            try {
                result = offsetByCodePoints(0, wantCodeLen)
            } catch (e: Exception) {
                result = wantCodeLen
                MLog.error(TAG, "getCodeOffset error:", e)
            }
        }
        return result
    }

    /**
     * Counts code points over the whole string, returning 0 for an empty string and the char
     * length if the count throws.
     */
    private fun String.getCodeCount(): Int {
        var result = 0
        if (!isEmpty()) {
            try {
                result = codePointCount(0, length)
            } catch (e: Exception) {
                result = length
                MLog.error(TAG, "getCodeCount: error:", e)
            }
        }
        return result
    }

    /**
     * Uses the lateinit sendTv, so it may only be called after onCreateView has run.
     */
    fun setSaveButtonEnable(enable: Boolean) {
        MLog.info(TAG, "setSaveButtonEnable: $enable")
        sendTv.isEnabled = enable
    }

    /**
     * Does nothing while dialogLinkManager is null, before onCreateView; Ok notifies the listener,
     * hides the keyboard and dismisses, while Cancel only restores the back view's opacity.
     */
    private fun showExitAckDialog(backView: View) {
        dialogLinkManager?.showDialog(OkCancelDialog(
            "退出将不保存已修改的操作，是否直接退出？",
            "直接退出",
            "取消",
            false,
            false,
            object : OkCancelDialogListener {
                override fun onCancel() {
                    MLog.info(TAG, "click dialog onCancel: ")
                    backView.alpha = 1.0f
                }

                override fun onOk() {
                    MLog.info(TAG, "click dialog onOk: ")
                    listener?.onExitAck()
                    ImeUtil.hideIME(activity, editText)
                    dismiss()
                }

            }))
    }
}
