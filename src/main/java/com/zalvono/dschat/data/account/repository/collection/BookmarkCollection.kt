package com.zalvono.dschat.data.account.repository.collection

import com.zalvono.dschat.data.account.repository.index.BookmarkSecondaryIndex
import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.CollectionListState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Collection used to manage the state of bookmark.
 *
 * The collection will handle by mutex mechanism to prevent the race condition.
 */
class BookmarkCollection {

    /**
     * Kotlin's Mutex is not reentrant, so code inside a withLock block must use snapshotUnlocked
     * rather than snapshot, or it would suspend forever waiting on itself.
     */
    private val _mutex = Mutex()
    private val _idPostModelMap = mutableMapOf<Long, MutableMap<Long, BookmarkPostModel>>()
    private val _stateHolder = CollectionStateHolder<Long, BookmarkPostModel>(true)
    private val _secondaryIndex = BookmarkSecondaryIndex()

    /**
     * Return the StateFlow that represents the state of list of [bookmarkId].
     *
     * StateFlow captures the latest [CollectionListState] so that when the collector is connected, it will immediately receive that state.
     */
    suspend fun getStateFlow(
        bookmarkId: Long,
        initialValue: List<BookmarkPostModel>,
    ): StateFlow<CollectionListState<BookmarkPostModel>> {
        return _mutex.withLock {
            _stateHolder.getOrCreate(bookmarkId, CollectionListState.Loaded(initialValue))
        }
    }

    /**
     * Apply changes when the bookmarkIdSet of a bookmarked post has been changed.
     *
     * @param model The [BookmarkPostModel] that be updated.
     * @param oldBookmarkIdSet The old bookmarkIdSet of [model].
     * @param newBookmarkIdSet The new bookmarkIdSet of [model].
     */
    suspend fun applyChanges(
        model: BookmarkPostModel,
        oldBookmarkIdSet: Set<Long>,
        newBookmarkIdSet: Set<Long>,
    ) {
        // With old {1, 2} and new {2, 3}, the additions are {3}, the removals are {1} and the
        // updates are {2}.
        val additions = newBookmarkIdSet - oldBookmarkIdSet
        val removals = oldBookmarkIdSet - newBookmarkIdSet
        val updates = newBookmarkIdSet intersect oldBookmarkIdSet

        _mutex.withLock {
            // Add bookmark at the top of list
            additions.forEach { bookmarkId ->
                val postMap = getOrCreatePostMap(bookmarkId = bookmarkId)
                // mutableMapOf keeps insertion order, so clearing and reinserting puts the model
                // first: posts 5, 7 plus new post 9 become 9, 5, 7.
                val entries = postMap.entries.toList()
                postMap.clear()
                postMap[model.postId] = model
                entries.forEach { (key, value) ->
                    postMap[key] = value
                }

                _secondaryIndex.onUpsert(model, bookmarkId)
            }

            removals.forEach { bookmarkId ->
                val removedModel = _idPostModelMap[bookmarkId]
                    ?.remove(key = model.postId)
                // The index is cleared even when the map held no entry, using the given model in
                // place of the removed one.
                _secondaryIndex.onRemove(removedModel ?: model, bookmarkId)
            }

            updates.forEach { bookmarkId ->
                getOrCreatePostMap(bookmarkId = bookmarkId)[model.postId] = model
                _secondaryIndex.onUpsert(model, bookmarkId)
            }

            // Emit states
            (additions + updates + removals).forEach { bookmarkId ->
                _stateHolder.emit(bookmarkId, snapshotUnlocked(bookmarkId))
            }
        }
    }

    /**
     * Rebuild the collection of [bookmarkId] with the new data.
     *
     * Use the new data to replace all models which in the collection of [bookmarkId].
     *
     * @param bookmarkId The id to identify which collection of list to be rebuilt.
     * @param postList The new model list.
     */
    suspend fun rebuild(bookmarkId: Long, postList: List<BookmarkPostModel>) {
        _mutex.withLock {
            // If postIds repeat, the last model wins but keeps the position of the first
            // occurrence.
            val newMap = postList.associateBy { it.postId }.toMutableMap()
            _idPostModelMap[bookmarkId] = newMap
            _secondaryIndex.onRebuild(postList, bookmarkId)

            // A rebuild does not create a flow, so it emits only for bookmarks that already have
            // one.
            if (_stateHolder.contains(bookmarkId)) {
                _stateHolder.emit(bookmarkId, snapshotUnlocked(bookmarkId))
            }
        }
    }

    /**
     * Update the collection when post has been deleted.
     *
     * If the thread has been deleted but the bookmark posts in thread aren't, we want to also remove those posts.
     *
     * @param postId The post id of target model that will be removed. ([BookmarkPostModel])
     */
    suspend fun updateWhenPostDeleted(postId: Long) {
        _mutex.withLock {
            // Target post is a reply post
            val removedTargetPostIdSet = _secondaryIndex.getBookmarkIdSetByPostId(postId).toSet().also { idSet ->
                idSet.forEach { bookmarkId ->
                    val model = _idPostModelMap[bookmarkId]?.remove(key = postId) ?: return@forEach
                    _secondaryIndex.onRemove(model, bookmarkId)
                }
            }

            // Target post is a thread post
            val removedThreadIdSet = _secondaryIndex.getBookmarkPostPairSetByThreadId(postId)
                .toSet()
                .also { modelIdPairSet ->
                    modelIdPairSet.forEach { pair ->
                        val bookmarkId = pair.first
                        val targetPostId = pair.second
                        val model = _idPostModelMap[bookmarkId]?.remove(key = targetPostId) ?: return@forEach
                        _secondaryIndex.onRemove(model, bookmarkId)
                    }
                }.map { it.first }.toSet()

            (removedTargetPostIdSet + removedThreadIdSet)
                .forEach { bookmarkId ->
                    _stateHolder.emit(bookmarkId, snapshotUnlocked(bookmarkId))
                }
        }
    }

    /**
     * Update the collection when user left the channel.
     *
     * All posts of the collection which were in the same channel of [channelId] should be removed.
     *
     * @param channelId The channel id to indicates the target channel be left.
     */
    suspend fun updateWhenChannelLeft(channelId: Int) {
        _mutex.withLock {
            val removedModelIdPairSet = _secondaryIndex.getBookmarkPostPairSetByChannelId(channelId)
                .toSet()
                .also { modelIdPairSet ->
                    modelIdPairSet.forEach { pair ->
                        val bookmarkId = pair.first
                        val postId = pair.second
                        val model = _idPostModelMap[bookmarkId]?.remove(key = postId) ?: return@forEach
                        _secondaryIndex.onRemove(model, bookmarkId)
                    }
                }.map { it.first }.toSet()

            removedModelIdPairSet.forEach { bookmarkId ->
                _stateHolder.emit(bookmarkId, snapshotUnlocked(bookmarkId))
            }
        }
    }

    /**
     * Return the current loaded posts of [bookmarkId]. If not loaded, will return the empty list.
     *
     * @param bookmarkId The id to identify which collection of list to be retrieved.
     */
    suspend fun snapshot(bookmarkId: Long): List<BookmarkPostModel> {
        // An unloaded id returns an empty list and does not create an entry.
        return _mutex.withLock { _idPostModelMap[bookmarkId]?.values?.toList() ?: emptyList() }
    }

    /**
     * Returns whether we have a cached in-memory map for [bookmarkId].
     */
    suspend fun hasCachedMap(bookmarkId: Long): Boolean {
        return _mutex.withLock { _idPostModelMap.containsKey(bookmarkId) }
    }

    /**
     * Returns the latest snapshot for [bookmarkId] without acquiring [_mutex].
     *
     * MUST be called only from within a [_mutex].withLock block.
     */
    private fun snapshotUnlocked(bookmarkId: Long): List<BookmarkPostModel> {
        // Values come in insertion order, which puts the newest additions first.
        return _idPostModelMap[bookmarkId]?.values?.toList() ?: emptyList()
    }

    private fun getOrCreatePostMap(bookmarkId: Long): MutableMap<Long, BookmarkPostModel> {
        // An unknown id gets an empty insertion-ordered map, so it counts as cached from then on.
        return _idPostModelMap.getOrPut(key = bookmarkId) { mutableMapOf() }
    }
}
