package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.IBaseMvpView

/**
 * Shared parent of the fragment views. It adds nothing to IBaseMvpView.
 */
interface IBaseFragmentMvpView : IBaseMvpView {
    // define fragment view related api
}
