// Stand-in for the app's dialog factory: shows an OK/cancel android.app.AlertDialog.
package com.yy.live.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yy.mobile.util.log.MLog;

public class DialogFactory {
    private static final String TAG = "DialogFactory";

    public interface OkCancelDialogListener {
        void onCancel();

        void onOk();
    }

    private final Context context;

    public DialogFactory(Context context) {
        this.context = context;
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                                   boolean cancelable, final OkCancelDialogListener listener) {
        MLog.info(TAG, "showOkCancelDialog: %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setCancelable(cancelable)
                .show();
    }
}
