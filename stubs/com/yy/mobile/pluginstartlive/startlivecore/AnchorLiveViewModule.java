// Stand-in for the app's anchor live-room state: the current scene (curBehave), starting at Normal.
package com.yy.mobile.pluginstartlive.startlivecore;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.yymobile.core.media.LiveConfigType;

public class AnchorLiveViewModule {
    private final MutableLiveData<LiveConfigType> curBehave = new MutableLiveData<>();

    public AnchorLiveViewModule() {
        // LiveData.setValue is for the main thread only; elsewhere the value arrives once the main looper runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            curBehave.setValue(LiveConfigType.Normal);
        } else {
            curBehave.postValue(LiveConfigType.Normal);
        }
    }

    public MutableLiveData<LiveConfigType> getCurBehave() {
        return curBehave;
    }
}
