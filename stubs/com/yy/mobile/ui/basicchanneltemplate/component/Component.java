// Stand-in for the app's live-room component base: a support Fragment that binds a presenter where a $$PresenterBinder exists.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.android.sniper.api.mvp.PresenterBinder;
import com.yy.android.sniper.api.mvp.PresenterBinders;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class Component<P extends MvpPresenter<V>, V extends MvpView> extends Fragment implements MvpView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PresenterBinder<P, V> binder;
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = PresenterBinders.create(this);
        if (binder != null) {
            presenter = binder.bindPresenter((V) this);
            if (presenter != null) {
                presenter.attachView((V) this);
            }
        }
    }

    /** The bound presenter; null when the component has no $$PresenterBinder. */
    public P getPresenter() {
        return presenter;
    }

    /** A handler on the main looper. */
    public Handler getHandler() {
        return handler;
    }

    /** The fragment's view; throws when there is none (before onCreateView or after onDestroyView). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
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
