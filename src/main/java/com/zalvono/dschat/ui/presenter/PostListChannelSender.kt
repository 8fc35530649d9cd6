/*
 * Serves as the final collector of a post item flow and pushes each list into the presenter's post
 * list channel.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] purely for emitting value to sink of channel
 */
internal class PostListChannelSender(private val presenter: ChannelPresenter) :
        FlowCollector<List<ChannelPostItem>> {

    override suspend fun emit(value: List<ChannelPostItem>) {
        // If sendSafely suspends, the upstream emission waits with it, because flow collection
        // runs sequentially.
        presenter._postListChannel.sendSafely(value)
    }

}
