// Stand-in for the app's camera view model: whether the preview mirror is on (no value until the app or a switch sets it).
package com.yy.mobile.pluginstartlive;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.yy.mobile.util.log.MLog;

public class CameraViewModule extends ViewModel {
    private final MutableLiveData<Boolean> mirrorOpen = new MutableLiveData<>();

    public MutableLiveData<Boolean> getMirrorOpen() {
        return mirrorOpen;
    }

    /** Flips the mirror (no value counts as off). Main thread only, as LiveData.setValue. */
    public void onSwitchMirror() {
        boolean open = !Boolean.TRUE.equals(mirrorOpen.getValue());
        MLog.info("CameraViewModule", "onSwitchMirror -> %b", open);
        mirrorOpen.setValue(open);
    }
}
