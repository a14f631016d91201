// Stand-in for the MVP framework's generated-binder interface: a view's <View>$$PresenterBinder creates and drops its presenter.
package com.yy.android.sniper.api.mvp;

public interface PresenterBinder<P, V> {
    P bindPresenter(V target);

    void unbindPresenter();
}
