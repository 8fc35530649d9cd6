/*
 * Extends ICommonHelperMvpView with access to a CommonPresenterHelper, so one implementer acts as
 * both the view and the helper's source.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.ui.mvpview.fragment.helper.ICommonHelperMvpView

interface ICommonPresenterHelperModule : ICommonHelperMvpView {
    fun getCommonPresenterHelper(): CommonPresenterHelper
}
