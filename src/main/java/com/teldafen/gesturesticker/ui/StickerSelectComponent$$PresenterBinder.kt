/*
 * Implements the sniper PresenterBinder for StickerSelectComponent: bindPresenter stores the
 * target view, creates a StickerSelectPresenter and returns it, and unbindPresenter drops both
 * references. The bindData and unBindData hooks run inside those two calls but do nothing.
 */
package com.teldafen.gesturesticker.ui

import com.teldafen.gesturesticker.presenter.StickerSelectPresenter
import com.yy.android.sniper.api.mvp.PresenterBinder

open class `StickerSelectComponent$$PresenterBinder` : PresenterBinder<StickerSelectPresenter, StickerSelectComponent> {

    private var presenter: StickerSelectPresenter? = null
    private var view: StickerSelectComponent? = null

    /**
     * bind data
     */
    private fun bindData() {

    }

    /**
     * unbind data
     */
    private fun unBindData() {}

    /**
     * bind presenter
     */
    override fun bindPresenter(target: StickerSelectComponent): StickerSelectPresenter? {
        this.view = target
        // A new presenter is created on every bind, so no presenter state carries over from an
        // earlier bind.
        presenter = StickerSelectPresenter()
        bindData()
        return presenter
    }

    /**
     * unbind presenter
     */
    override fun unbindPresenter() {
        unBindData()
        view = null
        presenter = null
    }

}
