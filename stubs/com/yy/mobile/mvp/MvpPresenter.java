// Stand-in for the app's MVP presenter base: holds the attached view.
package com.yy.mobile.mvp;

public class MvpPresenter<V extends MvpView> {
    private volatile V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The attached view; null before attachView and after detachView. */
    public V getView() {
        return view;
    }
}
