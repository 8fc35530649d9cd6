/*
 * Collects channel entities and hands each one to the presenter's view, doing nothing while no
 * view is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

import kotlinx.coroutines.flow.FlowCollector

private class ChannelRetrievedCollector(
    private val presenter: CommentPresenter
) : FlowCollector<ChatChannelEntity> {
    override suspend fun emit(value: ChatChannelEntity) {
        presenter.mMvpView?.onChannelRetrieved(value)
    }
}
