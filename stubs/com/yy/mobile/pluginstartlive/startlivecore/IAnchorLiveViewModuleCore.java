// Stand-in for the app's anchor live-room core; the app registers its implementation through its own DartsFactory.
package com.yy.mobile.pluginstartlive.startlivecore;

import com.yymobile.core.IBaseCore;

public interface IAnchorLiveViewModuleCore extends IBaseCore {
    AnchorLiveViewModule getAnchorLiveViewModule();
}
