/*
 * A cold flow that turns each post list from the source into a pair of optional parent post and
 * children for one thread, by wrapping the downstream collector in
 * ThreadWithCommentsPairCollector.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadWithCommentsPairFlow(
    private val source: Flow<List<ChatPostEntity>>,
    private val presenter: CommentPresenter,
    private val threadId: Long
) : Flow<Pair<ChatPostEntity?, List<ChatPostEntity>>> {
    /**
     * Nothing runs until collect is called, and each call starts a new collection of the source.
     */
    override suspend fun collect(collector: FlowCollector<Pair<ChatPostEntity?, List<ChatPostEntity>>>) {
        source.collect(ThreadWithCommentsPairCollector(collector, presenter, threadId))
    }
}
