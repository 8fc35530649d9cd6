/*
 * Notifies a view implementing IChannelMvpView that the given channel was viewed; with no view or
 * another view type, nothing happens.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView

class ViewChannelAwaitAction(
    private val helper: CommonPresenterHelper,
    private val channelId: Int
) : () -> Unit {
    override fun invoke() {
        (helper.mMvpView as? IChannelMvpView)?.onChannelViewed(channelId)
    }

}
