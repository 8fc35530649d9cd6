/*
 * Suspends until the owning lifecycle is at least STARTED, then answers a socket connection event
 * by having the presenter's view reselect its channel.
 */
package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.event.SocketConnectEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle

// Re-enters the current channel once the owner has reached STARTED.
internal suspend fun FragmentLifecycle.selectChannelWhenStarted(event: SocketConnectEvent, block: ChannelPresenter): Unit =
    owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
        when (event) {
            SocketConnectEvent.NewConnId -> {
                // With no channel id or no attached view, the event is dropped.
                block._channelId?.let {
                    block.mMvpView?.selectAndEnterChannel(it)
                }
            }
        }
    }
