// Stand-in for the app's event bus: posted events go to the subscribers registered for their type.
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
