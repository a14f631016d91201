// Stand-in for the injection framework's factory interface: maps core interfaces to their Darts entries.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    Map<Class, Darts> getDartsMap();
}
