// Stand-in for the app's beauty-filter panel: a plain support DialogFragment titled "美颜".
package com.yy.mobile.pluginstartlive.component.cover.preview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yy.mobile.util.log.MLog;

public class MobileLiveFilterSelectComponent extends DialogFragment {
    public static MobileLiveFilterSelectComponent newInstance() {
        return new MobileLiveFilterSelectComponent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MLog.info("MobileLiveFilterSelectComponent", "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("美颜");
        return dialog;
    }
}
