/*
 * Keeps the signed-in user's bookmarked, reminder and scheduled posts in memory, fills them from
 * server calls, and exposes them as flows. Bookmark and reminder edits change the in-memory
 * collection first, then hand a database write to one shared JobSequencer on the user scope.
 * Schedules live in a replaying shared flow that holds a LinkedHashMap keyed by cronjob id. A
 * refresh replaces a collection with the first server page. A load-more fetches the next page from
 * an anchor and appends it, dropping older entries whose keys reappear. The getters fetch on IO
 * and wait when nothing is cached yet; otherwise they can queue a background refresh.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.entry.SearchEntry
import com.zalvono.dschat.data.account.repository.collection.BookmarkCollection
import com.zalvono.dschat.data.account.repository.collection.ReminderCollection
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.CollectionListState
import com.zalvono.dschat.data.model.collection.RemindPostModel
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.job.JobSequencer
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Repository for managing user-specific collections like bookmarks, reminders, and scheduled posts.
 */
@UserScope
class CollectionRepository @Inject constructor(
    @param:UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _postEntry: PostEntry,
    private val _searchEntry: SearchEntry,
    private val _databaseHelper: DatabaseHelper
) {
    /**
     * Every job added through addDatabaseJob goes through this single sequencer, whether it runs
     * on the user scope or on a caller's scope.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)
    private val _bookmarkCollection = BookmarkCollection()
    private val _reminderCollection = ReminderCollection()

    /**
     * Store bookmark when updated
     */
    suspend fun applyBookmarkChanges(
        model: BookmarkPostModel,
        oldBookmarkIdSet: Set<Long>,
        newBookmarkIdSet: Set<Long>
    ) {
        // The in-memory collection changes before the database write is queued, so observers see
        // the new bookmark ids without waiting for storage.
        _bookmarkCollection.applyChanges(model, oldBookmarkIdSet, newBookmarkIdSet)
        _userCoroutineScope.addDatabaseJob {
            _databaseHelper.setPostBookmarkIdList(model.postId, newBookmarkIdSet.toList())
        }
    }

    /**
     * Store reminder when created/updated
     */
    suspend fun upsertRemindPost(model: RemindPostModel) {
        _reminderCollection.upsert(model)
        _userCoroutineScope.addDatabaseJob {
            _databaseHelper.setReminder(model.postId, model.remindAt.orZero())
        }
    }

    suspend fun deleteRemindPost(postId: Long) {
        _reminderCollection.delete(postId)
        // The reminder leaves the in-memory collection at once; the database delete runs later
        // through the sequencer.
        _userCoroutineScope.addDatabaseJob {
            _databaseHelper.deleteReminder(postId)
        }
    }

    /**
     * Schedule Post
     */
    private val _schedulePostMapSharedFlow = MutableSharedFlow<LinkedHashMap<Int, PostSchedule>>(
        replay = 1,  // BehaviorSubject like
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * This is null until the first emission. setSchedulePost and deleteSchedulePost modify this
     * same instance in place and then emit it again.
     */
    private val _schedulePostMap get() = _schedulePostMapSharedFlow.replayCache.firstOrNull()

    // --------------------------------------------------
    // Schedule (CRUD)
    // --------------------------------------------------

    /** Schedule Post 新增或更新（不碰 DB） */
    fun setSchedulePost(newPostSchedule: PostSchedule) {
        val cronjobId = newPostSchedule.cronjobId

        // Before any refresh or emission there is no map, so a new empty one is used.
        var postMap = _schedulePostMap ?: LinkedHashMap()
        if (postMap.containsKey(cronjobId)) {
            // An existing key is replaced in place and keeps its position in insertion order.
            postMap[cronjobId] = newPostSchedule
        } else {
            // A new schedule goes first, followed by the existing ones
            val oldPostMap = postMap
            // Example: an existing order of 5, 3 plus a new id 7 gives 7, 5, 3, because 7 is
            // inserted before the old entries are copied in.
            postMap = LinkedHashMap(mapOf(cronjobId to newPostSchedule))
            postMap.putAll(oldPostMap)
        }
        // With replay 1 and DROP_OLDEST, tryEmit does not suspend and does not fail for lack of
        // room; the replay cache now holds this map.
        _schedulePostMapSharedFlow.tryEmit(postMap)
    }

    /** Schedule Post 刪除 */
    fun deleteSchedulePost(cronjobId: Int) {
        _schedulePostMap
            ?.let {
                // An emission happens only when an entry was actually removed; with no map yet,
                // the call does nothing.
                if (it.remove(cronjobId) != null) {
                    _schedulePostMapSharedFlow.tryEmit(it)
                }
            }
    }

    // --------------------------------------------------
    // Bookmark & Reminder 的公開 API
    // --------------------------------------------------

    /**
     * Update collections when a post is deleted.
     */
    suspend fun updateCollectionWhenPostDeleted(postId: Long) {
        // Both collections are updated in order, bookmarks first, and neither queues a database
        // job.
        _bookmarkCollection.updateWhenPostDeleted(postId)
        _reminderCollection.updateWhenPostDeleted(postId)
    }

    /**
     * Update collections when a channel is left.
     */
    suspend fun updateCollectionWhenChannelLeft(channelId: Int) {
        _bookmarkCollection.updateWhenChannelLeft(channelId)
        _reminderCollection.updateWhenChannelLeft(channelId)
    }

    /**
     * Refresh bookmark list
     */
    suspend fun refreshBookmarkPostList(
        bookmarkId: Long,
        onTotalCountRetrieved: suspend (Long) -> Unit = { /* Do nothing */ }
    ) {
        // The bookmark fetch returns (posts, total count). It is reshaped here into (true, posts)
        // so the shared refresh can read the list as the second element. The total is reported
        // before the collection is rebuilt.
        refreshCollectionPostList(
            fetchPostAction = {
                fetchPostBookmarkList(bookmarkId).map {
                    val postList = it.first
                    val totalCount = it.second

                    onTotalCountRetrieved(totalCount)

                    return@map true to postList
                }
            },
            keySelector = { it.postId },
            onRetrieved = {
                _bookmarkCollection.rebuild(
                    bookmarkId,
                    it.values.map { post -> BookmarkPostModel.newInstance(post) }
                )
            }
        )
    }

    /**
     * Refresh reminder list
     */
    suspend fun refreshReminderPostList() {
        refreshCollectionPostList(
            fetchPostAction = {
                fetchPostReminderList()
            },
            keySelector = { it.postId },
            onRetrieved = {
                _reminderCollection.rebuild(
                    it.values.map { post ->
                        RemindPostModel.newInstance(post)
                    }
                )
            }
        )
    }

    /**
     * Refresh schedule list
     */
    suspend fun refreshSchedulePostList() {
        // On success the whole schedule map is replaced by a copy of the fetched entries in server
        // order, so schedules added locally but not returned are dropped.
        refreshCollectionPostList(
            fetchPostAction = {
                fetchPostScheduleList()
            },
            keySelector = { it.cronjobId },
            onRetrieved = {
                _schedulePostMapSharedFlow.tryEmit(LinkedHashMap(it))
            }
        )
    }

    /**
     * Load more bookmark list
     */
    suspend fun loadMoreBookmarkPostList(
        bookmarkId: Long,
        offset: Int,
        onTotalCountRetrieved: suspend (Long) -> Unit
    ): Result<Boolean> {
        // The offset serves directly as the anchor. The fetch lambda always reports has-more as
        // true, so every successful call appends the page and returns success(true).
        return loadMoreCollectionPostList(
            anchorId = offset,
            fetchAction = { anchor ->
                fetchPostBookmarkList(bookmarkId, anchor)
                    .map {
                        val postList = it.first
                        val totalCount = it.second

                        onTotalCountRetrieved(totalCount)

                        return@map true to postList
                    }
            },
            anchorExistsAction = { postList ->
                putLastBookmarkWithDeduplication(bookmarkId, postList)
            },
            anchorNotExistsAction = { /* Do nothing */ }
        )
    }

    /**
     * Load more reminder list
     */
    suspend fun loadMoreReminderPostList(postId: Long): Result<Boolean> {
        // The server's has-more flag chooses the action and is returned to the caller inside the
        // Result.
        return loadMoreCollectionPostList(
            anchorId = postId,
            fetchAction = ::fetchPostReminderList,
            anchorExistsAction = ::putLastReminderWithDeduplication,
            anchorNotExistsAction = { putLastReminderWithDeduplication(emptyList()) }
        )
    }

    /**
     * Load more schedule list
     */
    suspend fun loadMoreSchedulePostList(cronjobId: Int): Result<Boolean> {
        return loadMoreCollectionPostList(
            anchorId = cronjobId,
            fetchAction = ::fetchPostScheduleList,
            anchorExistsAction = ::putLastScheduleWithDeduplication,
            anchorNotExistsAction = { putLastScheduleWithDeduplication(emptyList()) }
        )
    }

    /**
     * Put last bookmark posts with deduplication
     */
    private suspend fun putLastBookmarkWithDeduplication(bookmarkId: Long, postList: List<ChatPostEntity>) {
        // The current snapshot for this bookmark id is keyed by postId; fetched posts replace
        // matching entries and land at the end.
        putLastCollectionPostWithDeduplication(
            postList = postList.map { BookmarkPostModel.newInstance(it) },
            keySelector = { it.postId },
            currentMap = _bookmarkCollection.snapshot(bookmarkId).associateBy { it.postId },
            onResult = { map ->
                _bookmarkCollection.rebuild(bookmarkId, map.values.toList())
            }
        )
    }

    /**
     * Put last reminder posts with deduplication
     */
    internal suspend fun putLastReminderWithDeduplication(postList: List<ChatPostEntity>) {
        putLastCollectionPostWithDeduplication(
            postList = postList.map { RemindPostModel.newInstance(it) },
            keySelector = { it.postId },
            currentMap = when (val state = _reminderCollection.postListStateFlow.value) {
                is CollectionListState.Loaded -> state.itemList
                // While the reminders are still loading there are no current items, so the merged
                // result is just the new page.
                CollectionListState.Loading -> emptyList()
            }.associateBy { it.postId },
            onResult = { map ->
                _reminderCollection.rebuild(map.values.toList())
            }
        )
    }

    /**
     * Put last schedule posts with deduplication
     */
    internal suspend fun putLastScheduleWithDeduplication(postList: List<PostSchedule>) {
        // Schedules merge against the live replayed map, and the result is emitted as a new
        // LinkedHashMap.
        putLastCollectionPostWithDeduplication(
            postList = postList,
            keySelector = { it.cronjobId },
            currentMap = _schedulePostMap ?: LinkedHashMap(),
            onResult = { map ->
                _schedulePostMapSharedFlow.tryEmit(LinkedHashMap(map))
            }
        )
    }

    // --------------------------------------------------
    // 集合 Flow（對外提供）
    // --------------------------------------------------

    /**
     * 提供書籤集合 Flow。
     */
    suspend fun getBookmarkPostListStateFlow(
        scope: CoroutineScope,
        bookmarkId: Long,
        forceRefresh: Boolean = true,
        onTotalCountRetrieved: suspend (Long) -> Unit
    ): StateFlow<CollectionListState<BookmarkPostModel>> {
        // 僅 cache 建立時執行 initialize：保留初始 IO 搬移（suspend 版）。
        if (!_bookmarkCollection.hasCachedMap(bookmarkId)) {
            // On the first request for this bookmark id, the caller suspends until the first page
            // has been fetched on IO, so the snapshot below is read after that refresh.
            withContext(Dispatchers.IO) {
                refreshBookmarkPostList(bookmarkId, onTotalCountRetrieved)
            }
        } else if (forceRefresh) {
            // With a cache already present, the call returns at once, and the refresh is queued on
            // the caller's scope through the shared sequencer.
            scope.addDatabaseJob { refreshBookmarkPostList(bookmarkId, onTotalCountRetrieved) }
        }

        // The snapshot is taken after any awaited refresh, so it reflects the first page on a
        // cache miss.
        val postList = _bookmarkCollection.snapshot(bookmarkId)
        return _bookmarkCollection.getStateFlow(bookmarkId, postList)
    }

    /**
     * 提供提醒集合 Flow。
     */
    suspend fun getReminderPostListStateFlow(
        scope: CoroutineScope,
        forceRefresh: Boolean = true
    ): StateFlow<CollectionListState<RemindPostModel>> {
        // A Loading state means no reminder list has been loaded yet, so the refresh is awaited
        // here.
        if (_reminderCollection.postListStateFlow.value is CollectionListState.Loading) {
            withContext(Dispatchers.IO) {
                refreshReminderPostList()
            }
        } else if (forceRefresh) {
            scope.addDatabaseJob { refreshReminderPostList() }
        }

        return _reminderCollection.postListStateFlow
    }

    /**
     * 提供排程集合 Flow。
     */
    suspend fun getSchedulePostListFlow(
        scope: CoroutineScope,
        forceRefresh: Boolean = true
    ): Flow<List<PostSchedule>> {
        // The current map is read once at call time; null means no schedule map has been emitted
        // yet, which triggers an awaited refresh.
        return getCollectionPostListFlow(
            scope = scope,
            forceRefresh = forceRefresh,
            cacheMap = _schedulePostMap,
            refreshAction = {
                refreshSchedulePostList()
            },
            flowProvider = {
                _schedulePostMapSharedFlow.map { it.values.toList() }
            }
        )
    }

    // --------------------------------------------------
    // 內部工具方法
    // --------------------------------------------------

    private fun CoroutineScope.addDatabaseJob(
        block: suspend () -> Unit
    ) {
        // The receiver scope is passed along with the block, so the same helper serves the user
        // scope and caller-supplied scopes.
        _jobSequencer.addJob(this, block)
    }

    private suspend fun fetchPostBookmarkList(
        bookmarkId: Long,
        offset: Int = 0
    ): Result<Pair<List<ChatPostEntity>, Long>> {
        // Bookmarks come from the search endpoint, filtered by one bookmark id and paged by offset
        // with BOOKMARK_LOAD_COUNT items.
        val searchEntry = _searchEntry
            .sendSearch(
                offset = offset,
                limit = BOOKMARK_LOAD_COUNT,
                bookmarkIdList = listOf(bookmarkId)
            )

        // This result is (posts, total count), unlike the reminder and schedule fetches, which
        // return (has-more, list).
        return fetchCollectionPostList(
            methodName = "fetchPostBookmarkList",
            apiObservable = searchEntry
        )
    }

    /**
     * Fetch posts for user reminder.
     * @param postId If it's not null, should fetch older reminders based on the postId.
     * @return Result object of pair that contains the has-more flag as first and list of reminder posts as second.
     */
    internal suspend fun fetchPostReminderList(
        postId: Long? = null
    ): Result<Pair<Boolean, List<ChatPostEntity>>> {
        // A null postId asks for the first page; a post id asks for the page that follows it.
        val postEntry = _postEntry
            .fetchPostReminderList(
                nextCount = REMINDER_LOAD_COUNT,
                postId = postId
            )

        return fetchCollectionPostList(
            methodName = "fetchPostReminderList",
            apiObservable = postEntry
        )
    }

    /**
     * Fetch posts for user schedule.
     * @param cronjobId If it's not null, should fetch older schedules based on the cronjobId.
     * @return Result object of pair that contains the has-more flag as first and list of schedule posts as second.
     */
    internal suspend fun fetchPostScheduleList(
        cronjobId: Int? = null
    ): Result<Pair<Boolean, List<PostSchedule>>> {
        // Schedules page by cronjob id in the same way, with a null id meaning the first page.
        val postEntry = _postEntry
            .fetchSchedulePostList(
                cronjobId = cronjobId,
                nextCount = SCHEDULE_LOAD_COUNT
            )

        return fetchCollectionPostList(
            methodName = "fetchPostScheduleList",
            apiObservable = postEntry
        )
    }

    /**
     * Runs the API call on the IO dispatcher; failures other than cancellation are logged and returned as a failed Result.
     */
    private suspend fun <T> fetchCollectionPostList(
        methodName: String,
        apiObservable: Observable<T>
    ): Result<T> {
        val result = try {
            Result.success(
                withContext(Dispatchers.IO) {
                    // blockingFirst holds the IO thread until the observable emits its first item;
                    // an error or an empty stream throws, and that throw becomes a failed Result.
                    apiObservable.blockingFirst()
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops, instead of the cancellation
            // being recorded as a failed fetch.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // Each failure is logged once with the method name, then still returned so callers can
        // react.
        result.exceptionOrNull()?.let { e ->
            Log.e(TAG, "$methodName failed: ", e)
        }

        return result
    }

    private suspend fun <K, V> getCollectionPostListFlow(
        scope: CoroutineScope,
        forceRefresh: Boolean,
        cacheMap: Map<K, V>?,
        refreshAction: suspend () -> Unit,
        flowProvider: () -> Flow<List<V>>
    ): Flow<List<V>> {
        // A null map counts as "not loaded": the refresh runs on IO and the caller waits for it
        // before getting the flow.
        if (cacheMap == null) {
            // 僅 cache 建立時執行 initialize：保留初始 IO 搬移（suspend 版）。
            withContext(Dispatchers.IO) {
                refreshAction()
            }
        } else if (forceRefresh) {
            scope.addDatabaseJob { refreshAction() }
        }

        // flowOn moves the upstream collection and the values-to-list mapping onto IO.
        return flowProvider().flowOn(Dispatchers.IO)
    }

    private suspend fun <K, V> refreshCollectionPostList(
        fetchPostAction: suspend () -> Result<Pair<Boolean, List<V>>>,
        keySelector: (V) -> K,
        onRetrieved: suspend (Map<K, V>) -> Unit
    ) {
        val result = fetchPostAction()

        // Example: success (true, [a, b]) becomes {a.key: a, b.key: b}. If two items share a key,
        // associateBy keeps the later one. A failure skips onRetrieved and leaves the cache
        // unchanged.
        result.map {
            it.second // Pair<hasMore, list>
        }.map { list ->
            list.associateBy(keySelector)
        }.onSuccess { onRetrieved(it) }
    }

    /**
     * Load more collection posts from server and put them as last.
     * @param anchorId Anchor passed to fetchAction to fetch older posts.
     * @return Result of the has-more flag returned by fetchAction.
     */
    private suspend fun <K, V> loadMoreCollectionPostList(
        anchorId: K,
        fetchAction: suspend (K) -> Result<Pair<Boolean, List<V>>>,
        anchorExistsAction: suspend (List<V>) -> Unit,
        anchorNotExistsAction: suspend () -> Unit
    ): Result<Boolean> {
        val result = fetchAction(anchorId)

        // A failed fetch passes through unchanged, and neither action runs.
        return result.map {
            val hasMore = it.first
            val postList = it.second
            // Only one of the two actions runs, chosen by the has-more flag; the flag itself
            // becomes the returned value.
            if (hasMore) {
                anchorExistsAction(postList)
            } else {
                anchorNotExistsAction()
            }
            hasMore
        }
    }

    /**
     * Put last collection posts with deduplication and perform an output action with the result.
     */
    private suspend fun <K, V> putLastCollectionPostWithDeduplication(
        postList: List<V>,
        keySelector: (V) -> K,
        currentMap: Map<K, V>,
        onResult: suspend (Map<K, V>) -> Unit
    ) {
        val newPostMap = postList.associateBy(keySelector)
        // Example: current {1:A, 2:B, 3:C} and new page [2:B', 4:D]. Removing keys {2, 4} leaves
        // {1:A, 3:C}.
        val deduplicatedMap = currentMap - newPostMap.keys

        // Kotlin's map plus keeps the left entries first, so the example yields 1:A, 3:C, 2:B',
        // 4:D. A repeated key moves to the end with its newer value.
        onResult(deduplicatedMap + newPostMap)
    }

    companion object {
        /**
         * The simple class name is used as the log tag, with an empty string if the name is
         * unavailable.
         */
        private val TAG = CollectionRepository::class.simpleName.orEmpty()

        /**
         * Each of these is the number of items requested per page from the server, one for each
         * collection type.
         */
        private const val BOOKMARK_LOAD_COUNT = 25
        private const val REMINDER_LOAD_COUNT = 25
        private const val SCHEDULE_LOAD_COUNT = 25
    }
}
