/*
 * Defers delivery of one ChannelViewEvent to the presenter's view until the presenter's lifecycle
 * owner is at least STARTED, suspending the caller meanwhile.
 */
package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.event.ChannelViewEvent

class ChannelViewEventAwaitStarted(
    private val presenter: ChannelPresenter,
    private val event: ChannelViewEvent,
) {

    // Waits until the owner's lifecycle is at least STARTED, then notifies the view.
    suspend operator fun invoke() {
        presenter._lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            // SingleThread passes both channel and thread ids, AllThreads only the channel id; a
            // null view drops the event.
            when (event) {
                is ChannelViewEvent.SingleThread ->
                    presenter.mMvpView?.onSingleThreadViewed(event.channelId, event.threadId)
                is ChannelViewEvent.AllThreads ->
                    presenter.mMvpView?.onChannelViewed(event.channelId)
            }
        }
    }
}
