/*
 * Keeps reminder posts in memory, keyed by post id and in display order, and publishes every
 * change as a Loaded list through one StateFlow. Each mutation runs under a single mutex, updates
 * the map and the secondary index together, then emits a fresh snapshot. The flow starts as
 * Loading. Because eviction is off, the holder keeps its entry even when the list becomes empty,
 * so later emits still reach postListStateFlow.
 */
package com.zalvono.dschat.data.account.repository.collection

import com.zalvono.dschat.data.account.repository.index.ReminderSecondaryIndex
import com.zalvono.dschat.data.model.collection.CollectionListState
import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ReminderCollection {

    private val _mutex = Mutex()

    private val _idPostModelMap: LinkedHashMap<Long, RemindPostModel> = LinkedHashMap()

    private val _stateHolder = CollectionStateHolder<Unit, RemindPostModel>(
        _evictWhenEmpty = false,
    )

    private val _secondaryIndex = ReminderSecondaryIndex()

    val postListStateFlow: StateFlow<CollectionListState<RemindPostModel>> = _stateHolder.getOrCreate(
        key = Unit,
        initialState = CollectionListState.Loading
    )

    suspend fun upsert(model: RemindPostModel) {
        _mutex.withLock {
            // For an existing post, the old index entry is removed before the new one is added.
            // Replacing the value in a LinkedHashMap keeps the post at its current position.
            val oldModel = _idPostModelMap[model.postId]
            if (oldModel != null) {
                _secondaryIndex.onRemove(oldModel)
                _idPostModelMap[model.postId] = model
                _secondaryIndex.onUpsert(model)
            } else {
                // New posts are placed first, ahead of the existing entries
                val newMap = _idPostModelMap.entries.toList()
                _idPostModelMap.clear()
                _idPostModelMap[model.postId] = model
                newMap.forEach { (postId, model) ->
                    _idPostModelMap[postId] = model
                }
                _secondaryIndex.onUpsert(model)
            }
            _stateHolder.emit(
                key = Unit,
                snapshot = snapshotUnlocked(),
            )
        }
    }

    suspend fun delete(postId: Long) {
        _mutex.withLock {
            val model = _idPostModelMap.remove(
                key = postId,
            )
            if (model != null) {
                _secondaryIndex.onRemove(model)
                _stateHolder.emit(
                    key = Unit,
                    snapshot = snapshotUnlocked(),
                )
            }
        }
    }

    /**
     * The map follows the order of postList. If an id appears twice, the map keeps the last model
     * for it, at the position where the id first appeared.
     */
    suspend fun rebuild(postList: List<RemindPostModel>) {
        _mutex.withLock {
            _idPostModelMap.clear()
            postList.forEach {
                _idPostModelMap[it.postId] = it
            }
            _secondaryIndex.onRebuild(postList)
            _stateHolder.emit(
                key = Unit,
                snapshot = snapshotUnlocked(),
            )
        }
    }

    /** Removes a deleted post and the posts of its thread. */
    suspend fun updateWhenPostDeleted(postId: Long) {
        _mutex.withLock {
            val rootPost = _idPostModelMap.remove(postId)
            rootPost?.let { _secondaryIndex.onRemove(it) }
            // The thread's post ids are copied into a set first, so the loop works on a copy that
            // onRemove cannot change.
            val postIdSetByThreadId = _secondaryIndex.getPostIdSetByThreadId(postId).toSet()
            postIdSetByThreadId.forEach { replyPostId ->
                val replyPost = _idPostModelMap.remove(replyPostId.toLong())
                replyPost?.let { _secondaryIndex.onRemove(it) }
            }
            // An emit happens only when the root post was present or the index listed thread
            // posts. An unknown id leaves the flow untouched.
            if (rootPost != null || postIdSetByThreadId.isNotEmpty()) {
                _stateHolder.emit(
                    key = Unit,
                    snapshot = snapshotUnlocked(),
                )
            }
        }
    }

    /** The account has left the channel. */
    suspend fun updateWhenChannelLeft(channelId: Int) {
        _mutex.withLock {
            // The channel's post ids are copied into a set before the loop for the same reason. No
            // emit happens if the channel has no indexed posts.
            val postIdSet = _secondaryIndex.getPostIdSetByChannelId(channelId).toSet()
            if (postIdSet.isNotEmpty()) {
                postIdSet.forEach { postId ->
                    val post = _idPostModelMap.remove(postId.toLong())
                    post?.let { _secondaryIndex.onRemove(it) }
                }
                _stateHolder.emit(
                    key = Unit,
                    snapshot = snapshotUnlocked(),
                )
            }
        }
    }

    /**
     * Callers must already hold _mutex. toList copies the values in map order, so later mutations
     * do not change a list that has been emitted.
     */
    private fun snapshotUnlocked(): List<RemindPostModel> {
        return _idPostModelMap.values.toList()
    }
}
