/*
 * Standalone callback with no parents, signalled when a refresh finishes and mixed into list views
 * beside ILoadMoreMvpView.
 */
package com.zalvono.dschat.ui.mvpview.fragment

interface IRefreshMvpView {
    fun onRefreshCompleted()
}
