/*
 * Creates a fresh GestureSelectPresenter on each bind and drops both references on unbind, so
 * presenter state such as the wanted gestures does not carry over between binds.
 */
package com.teldafen.gesturesticker.ui

import com.teldafen.gesturesticker.presenter.GestureSelectPresenter
import com.yy.android.sniper.api.mvp.PresenterBinder

open class `GestureSelectComponent$$PresenterBinder` : PresenterBinder<GestureSelectPresenter, GestureSelectComponent> {

    private var presenter: GestureSelectPresenter? = null
    private var view: GestureSelectComponent? = null

    /**
     * bind presenter
     */
    override fun bindPresenter(target: GestureSelectComponent): GestureSelectPresenter? {
        this.view = target
        presenter = GestureSelectPresenter()
        return presenter
    }

    /**
     * unbind presenter
     */
    override fun unbindPresenter() {
        view = null
        presenter = null
    }

}
