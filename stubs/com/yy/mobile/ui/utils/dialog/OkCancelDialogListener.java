// Stand-in for the app's OK/cancel dialog listener.
package com.yy.mobile.ui.utils.dialog;

public interface OkCancelDialogListener {
    void onCancel();

    void onOk();
}
