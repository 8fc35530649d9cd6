/*
 * Lets a view that implements IChatApiView also hold a ChatApiPresenter.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView

interface IChatApiPresenterModule : IChatApiView {
    var apiPresenter: ChatApiPresenter
}
