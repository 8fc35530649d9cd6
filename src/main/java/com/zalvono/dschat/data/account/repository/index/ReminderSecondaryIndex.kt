/*
 * Indexes reminder posts by channel and thread and keeps each post's remind time in memory.
 * onUpsert adds one post and onRemove drops it. onRebuild clears all three maps and upserts every
 * post in the list, so it replaces the whole index rather than one group.
 */
package com.zalvono.dschat.data.account.repository.index

import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.ext.orZero

class ReminderSecondaryIndex : ICollectionSecondaryIndex {

    private val _postIdToRemindAtMap = mutableMapOf<Long, Long>()
    private val _channelIdToPostIdSetMap = mutableMapOf<Int, MutableSet<Long>>()
    private val _threadIdToPostIdSetMap = mutableMapOf<Long, MutableSet<Long>>()

    override fun <K, T> MutableMap<K, MutableSet<T>>.getOrPutSet(key: K): MutableSet<T> {
        return getOrPut(key) { mutableSetOf() }
    }

    fun onUpsert(model: RemindPostModel) = with(model) {
        _postIdToRemindAtMap[model.postId] = model.remindAt.orZero()

        channelId?.let {
            _channelIdToPostIdSetMap.getOrPutSet(it).add(postId)
        }

        // Thread id 0 means no thread and is skipped here, matching the same check in onRemove.
        threadId?.takeIf { it != 0L }?.let {
            _threadIdToPostIdSetMap.getOrPutSet(it).add(postId)
        }

        Unit
    }

    fun onRemove(model: RemindPostModel) = with(model) {
        _postIdToRemindAtMap.remove(model.postId)

        channelId?.let {
            _channelIdToPostIdSetMap[it]?.remove(postId)
        }

        threadId?.takeIf { it != 0L }?.let {
            _threadIdToPostIdSetMap[it]?.apply {
                remove(postId)

                // An emptied thread set is removed, so a thread with no reminders leaves no key
                // behind.
                if (isEmpty()) _threadIdToPostIdSetMap.remove(it)
            }
        }

        Unit
    }

    fun onRebuild(postList: List<RemindPostModel>) {
        _postIdToRemindAtMap.clear()
        _channelIdToPostIdSetMap.clear()
        _threadIdToPostIdSetMap.clear()

        postList.forEach { model ->
            onUpsert(model)
        }
    }

    /**
     * The returned set is the live stored one when present, so it changes with later upserts and
     * removals.
     */
    fun getPostIdSetByThreadId(threadId: Long): Set<Long> {
        return _threadIdToPostIdSetMap[threadId].orEmpty()
    }

    fun getPostIdSetByChannelId(channelId: Int): Set<Long> {
        return _channelIdToPostIdSetMap[channelId].orEmpty()
    }

}
