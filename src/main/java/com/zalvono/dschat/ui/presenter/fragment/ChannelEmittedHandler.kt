/*
 * Forwards each emitted channel, together with the stored thread id, to the presenter's processing
 * method as a suspending callback.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

private class ChannelEmittedHandler(
    private val presenter: CommentPresenter,
    private val threadId: Long
) : suspend (ChatChannelEntity) -> Unit {
    override suspend fun invoke(channel: ChatChannelEntity) {
        presenter.processWhenChannelEmitted(channel, threadId)
    }
}
