// Stand-in for the app's soft-keyboard helper: shows and hides the input method through InputMethodManager.
package com.yy.mobile.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ImeUtil {
    private ImeUtil() {
    }

    public static void showIME(Context context, View view) {
        InputMethodManager imm = imm(context, view);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideIME(Context context, View view) {
        InputMethodManager imm = imm(context, view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager imm(Context context, View view) {
        Context c = context != null ? context : view.getContext();
        return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
