/*
 * Wraps a downstream collector so that each emitted list of posts is split by the presenter into a
 * pair of optional parent and children for the stored thread id.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadWithCommentsPairCollector(
    private val collector: FlowCollector<Pair<ChatPostEntity?, List<ChatPostEntity>>>,
    private val presenter: CommentPresenter,
    private val threadId: Long
) : FlowCollector<List<ChatPostEntity>> {
    /**
     * Suspends until the downstream collector has handled the pair, so a slow consumer also slows
     * the source.
     */
    override suspend fun emit(value: List<ChatPostEntity>) {
        collector.emit(presenter.partitionParentAndChildren(value, threadId))
    }
}
