// Stand-in for the app's soft-keyboard watcher: a global-layout listener that reports when the visible height shrinks (opened) or grows back (closed).
package com.yy.mobile.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View view;
    private final List<SoftKeyboardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Rect visible = new Rect();
    private boolean opened;

    public SoftKeyboardStateHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        int rootHeight = view.getRootView().getHeight();
        if (rootHeight <= 0) {
            return;
        }
        view.getWindowVisibleDisplayFrame(visible);
        int hidden = rootHeight - visible.height();
        // Under 15% of the window counts as system bars, not a keyboard.
        boolean keyboardShown = hidden > rootHeight * 15 / 100;
        if (keyboardShown && !opened) {
            opened = true;
            for (SoftKeyboardStateListener l : listeners) {
                l.onSoftKeyboardOpened(hidden);
            }
        } else if (!keyboardShown && opened) {
            opened = false;
            for (SoftKeyboardStateListener l : listeners) {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
