// Stand-in for the app's OK/cancel dialog description, shown by DialogLinkManager.
package com.yy.mobile.ui.utils.dialog;

public class OkCancelDialog {
    final CharSequence message;
    final CharSequence okText;
    final CharSequence cancelText;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;
    final OkCancelDialogListener listener;

    public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                          boolean cancelable, boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
    }
}
