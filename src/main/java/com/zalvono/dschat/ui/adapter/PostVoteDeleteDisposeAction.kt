/*
 * Clears the holder's entry in _viewHolderSubMap. It runs through doAfterTerminate once the
 * vote-delete trigger query ends in success or error.
 */
package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import io.reactivex.functions.Action

internal class PostVoteDeleteDisposeAction(
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val holder: ChannelAdapter.SystemHolder,
) : Action {
    override fun run() {
        owner._viewHolderSubMap.remove(holder)
    }
}
