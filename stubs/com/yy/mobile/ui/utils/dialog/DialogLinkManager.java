// Stand-in for the app's dialog manager: shows an OkCancelDialog as an android.app.AlertDialog on its activity.
package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yy.mobile.util.log.MLog;

public class DialogLinkManager {
    private static final String TAG = "DialogLinkManager";
    private final Activity activity;

    public DialogLinkManager(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final OkCancelDialog d) {
        if (activity == null || activity.isFinishing()) {
            MLog.error(TAG, "showDialog: no usable activity, dialog not shown: " + d.message);
            return;
        }
        MLog.info(TAG, "showDialog: %s", d.message);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(d.message)
                .setPositiveButton(d.okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        d.listener.onOk();
                    }
                })
                .setNegativeButton(d.cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        d.listener.onCancel();
                    }
                })
                .setCancelable(d.cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(d.canceledOnTouchOutside);
        dialog.show();
    }
}
