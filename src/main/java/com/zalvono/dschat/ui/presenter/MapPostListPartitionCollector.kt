/*
 * Splits each emitted list of posts into created posts and a second list of pending posts followed
 * by failed ones, then emits that pair downstream.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import kotlinx.coroutines.flow.FlowCollector

internal class MapPostListPartitionCollector(
    private val collector: FlowCollector<Pair<List<ChatPostEntity>, List<ChatPostEntity>>>,
    private val channelId: Int
) : FlowCollector<List<ChatPostEntity>> {
    override suspend fun emit(value: List<ChatPostEntity>) {
        val createdList = ArrayList<ChatPostEntity>()
        val pendingList = ArrayList<ChatPostEntity>()
        val failedList = ArrayList<ChatPostEntity>()

        // Only parent posts of this channel are kept, so an empty or fully filtered input emits
        // two empty lists.
        value.asSequence()
            .filter(MapPostListPartitionFilter(channelId))
            .forEach { post ->
                when {
                    // Checks run in order, so a post matching several states lands in the first; a
                    // post matching none is dropped.
                    post.isCreated() -> createdList.add(post)
                    post.isTemp() -> pendingList.add(post)
                    post.isFailed() -> failedList.add(post)
                }
            }

        collector.emit(createdList to (pendingList + failedList))
    }
}
