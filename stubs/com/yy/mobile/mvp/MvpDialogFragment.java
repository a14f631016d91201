// Stand-in for the app's MVP dialog fragment base: binds its presenter through the generated $$PresenterBinder.
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yy.android.sniper.api.mvp.PresenterBinder;
import com.yy.android.sniper.api.mvp.PresenterBinders;

public class MvpDialogFragment<P extends MvpPresenter<V>, V extends MvpView> extends DialogFragment implements MvpView {
    private PresenterBinder<P, V> binder;
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = PresenterBinders.create(this);
        if (binder == null) {
            throw new IllegalStateException("no " + getClass().getName() + "$$PresenterBinder");
        }
        presenter = binder.bindPresenter((V) this);
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (binder != null) {
            binder.unbindPresenter();
        }
        super.onDestroy();
    }
}
