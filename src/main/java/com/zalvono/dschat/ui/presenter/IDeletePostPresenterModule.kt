/*
 * Marks a class that exposes a mutable DeletePostPresenter property.
 */
package com.zalvono.dschat.ui.presenter

interface IDeletePostPresenterModule {
    var deletePostPresenter: DeletePostPresenter
}
