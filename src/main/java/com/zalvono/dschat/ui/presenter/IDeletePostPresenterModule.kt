package com.zalvono.dschat.ui.presenter

/**
 * Exposes a DeletePostPresenter; unlike IChatApiPresenterModule, this requires no view contract.
 */
interface IDeletePostPresenterModule {
    fun getDeletePostPresenter(): DeletePostPresenter
}
