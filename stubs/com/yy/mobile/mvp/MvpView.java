// Stand-in for the app's MVP view marker interface.
package com.yy.mobile.mvp;

public interface MvpView {
}
