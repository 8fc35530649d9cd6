package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.event.ChannelEvent

// Runs the channel event action once the owner's lifecycle is at least STARTED.
internal suspend fun awaitStartedChannelEvent(
    outerThis: ChannelPresenter,
    type: String?,
    presenter: ChannelPresenter,
    event: ChannelEvent,
    targetChannelId: Int,
    name: String?
) {
    // Suspends until STARTED; if the owner is destroyed first, withStateAtLeast throws and the
    // action never runs.
    outerThis._lifecycle.owner.withStateAtLeast(
        Lifecycle.State.STARTED,
        ChannelEventAction(type, presenter, event, targetChannelId, name)
    )
}
