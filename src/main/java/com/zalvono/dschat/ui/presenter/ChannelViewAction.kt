/*
 * When invoked as a function, forwards a channel view event to the presenter's view: single-thread
 * events pass channel and thread ids, and all-threads events pass only the channel id.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.event.ChannelViewEvent

internal class ChannelViewAction(
    private val event: ChannelViewEvent,
    private val outerThis: ChannelPresenter
) : () -> Unit {
    override fun invoke() {
        when (event) {
            is ChannelViewEvent.SingleThread -> {
                outerThis.mMvpView?.onSingleThreadViewed(event.channelId, event.threadId)
            }
            is ChannelViewEvent.AllThreads -> {
                outerThis.mMvpView?.onChannelViewed(event.channelId)
            }
        }
    }
}
