/*
 * Standalone callback for the end of a load-more request, reporting whether an anchor exists as
 * one flag.
 */
package com.zalvono.dschat.ui.mvpview.fragment

interface ILoadMoreMvpView {
    fun onLoadMoreCompleted(isAnchorExists: Boolean)
}
