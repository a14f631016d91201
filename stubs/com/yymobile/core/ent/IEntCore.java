// Stand-in for the app's ent core (its request/answer channel to the ent servers), as ICoreManagerBase.getEntCore() returns it.
package com.yymobile.core.ent;

import com.yymobile.core.ent.protos.EntMessageNano;

import io.reactivex.Single;

public interface IEntCore {
    /** Sends {@code req} and emits the server's answer decoded as a {@code responseClass}. */
    <T extends EntMessageNano> Single<T> sendAsSingle(Class<T> responseClass, EntMessageNano req);
}
