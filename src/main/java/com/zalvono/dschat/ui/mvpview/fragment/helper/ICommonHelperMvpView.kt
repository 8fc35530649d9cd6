/*
 * Helper view contract that lets a presenter clear the message input and report whether the input
 * should be visible.
 */
package com.zalvono.dschat.ui.mvpview.fragment.helper

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView

interface ICommonHelperMvpView: IBaseFragmentMvpView, IMvpViewError {
    fun onClearMessageInput()
    fun onInputIsVisibleRetrieved(isVisible: Boolean)
}
