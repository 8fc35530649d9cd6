/*
 * Keeps the user's chat bookmarks as an in-memory map, keyed by bookmark id and exposed as a state
 * flow, and mirrors every change into the local database. The map is loaded from the database the
 * first time any method asks for the flow. Each change first updates the map with a
 * compare-and-set retry loop, then queues the matching database write through the job sequencer.
 * Readers therefore see the new state before the write finishes. Post counts are adjusted by
 * comparing a post's bookmark ids with its previous set, and a refresh replaces both the map and
 * the table with the remote list.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import android.util.Log
import com.zalvono.dschat.data.account.entry.BookmarkEntry
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@UserScope
class BookmarkRepository @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _bookmarkInfoComparator: BookmarkInfoComparator,
    private val _bookmarkEntry: BookmarkEntry,
    private val _databaseHelper: DatabaseHelper,
) {
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    // Filled from the database on first access
    private val _bookmarkMapLazyStateFlow = LazyInitMutableStateFlow(MutableStateFlow(mapOf<Long, ChatBookmarkEntity>())) {
        // associateBy keeps the last entity when two rows share a bookmarkId.
        _databaseHelper.getBookmarkList().associateBy { it.bookmarkId }
    }

    suspend fun getBookmarkMapStateFlow(): StateFlow<Map<Long, ChatBookmarkEntity>> =
        _bookmarkMapLazyStateFlow.getFlow().asStateFlow()

    suspend fun getBookmarkEntityOrNull(bookmarkId: Long): ChatBookmarkEntity? =
        getBookmarkMapStateFlow().value[bookmarkId]

    /**
     * Each map emission is turned into a BookmarkInfo list on the IO dispatcher and held as a
     * state flow in the caller's scope, returned as a Result from tryStateIn.
     */
    suspend fun getBookmarkInfoListStateFlow(scope: CoroutineScope): Result<StateFlow<List<BookmarkInfo>>> {
        return getBookmarkMapStateFlow()
            .map { it -> BookmarkInfo.newListInstance(_appContext, it.values.toList(), _bookmarkInfoComparator) }
            .flowOn(Dispatchers.IO)
            .tryStateIn(scope)
    }

    /**
     * Example: old set {1, 2} and new list [2, 3] give +1 for bookmark 3 and -1 for bookmark 1,
     * and bookmark 2 is left alone. A null bookmarkIdList changes nothing, even when the old set
     * is not empty.
     */
    suspend fun updateBookmarkPostCountFromVo(postVo: PostVo, oldBookmarkIdSet: Set<Long>) {
        postVo.bookmarkIdList?.toSet()?.let { bookmarkIdSet ->
            bookmarkIdSet.minus(oldBookmarkIdSet).let {
                updateBookmarkCount(it, +1)
            }
            oldBookmarkIdSet.minus(bookmarkIdSet).let {
                updateBookmarkCount(it, -1)
            }
        }
    }

    suspend fun setBookmarkPostCount(bookmarkId: Long, postCount: Long) {
        val flow = _bookmarkMapLazyStateFlow.getFlow()
        while (true) {
            val oldMap = flow.value
            val newMap = oldMap.toMutableMap().apply {
                // An id missing from the map leaves the map unchanged, but the database write
                // below is still queued.
                computeIfPresent(bookmarkId) { _, old ->
                    old.copy(postCount = postCount)
                }
            }
            // If another writer replaced the value after it was read, the set fails and the new
            // map is rebuilt from the fresh value.
            if (flow.compareAndSet(oldMap, newMap)) break
        }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.updateBookmarkPostCount(mapOf(bookmarkId to postCount))
        }
    }

    private suspend fun updateBookmarkCount(changedBookmarkIdSet: Set<Long>, adjustment: Int) {
        // An empty set skips both the map update and the database write.
        if (changedBookmarkIdSet.isEmpty()) return
        val changedBookmarkIdMap = mutableMapOf<Long, Long>()
        val flow = _bookmarkMapLazyStateFlow.getFlow()
        while (true) {
            val oldMap = flow.value
            // Cleared on each attempt so that a retried loop does not keep counts computed from a
            // stale map.
            changedBookmarkIdMap.clear()
            val newMap = oldMap.toMutableMap().apply {
                changedBookmarkIdSet.forEach { bookmarkId ->
                    computeIfPresent(bookmarkId) { _, old ->
                        old.copy(
                            postCount = (old.postCount.orZero() + adjustment).coerceAtLeast(0L).also {
                                // Only ids present in the map are recorded, so the database update
                                // covers just those bookmarks.
                                changedBookmarkIdMap[bookmarkId] = it
                            }
                        )
                    }
                }
            }
            if (flow.compareAndSet(oldMap, newMap)) break
        }
        // The map is read only after the loop has finished, so it holds the counts from the
        // attempt that succeeded.
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.updateBookmarkPostCount(changedBookmarkIdMap)
        }
    }

    suspend fun upsertBookmark(bookmark: ChatBookmarkEntity) {
        val flow = _bookmarkMapLazyStateFlow.getFlow()
        while (true) {
            val oldMap = flow.value
            // toSortedMap keeps the keys in ascending bookmark id order after the insert or
            // replacement.
            val newMap = oldMap.plus(bookmark.bookmarkId to bookmark).toSortedMap()
            if (flow.compareAndSet(oldMap, newMap)) break
        }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.upsertBookmark(bookmark)
        }
    }

    suspend fun deleteBookmark(bookmarkId: Long) {
        val flow = _bookmarkMapLazyStateFlow.getFlow()
        while (true) {
            val oldMap = flow.value
            val newMap = oldMap.minus(bookmarkId)
            if (flow.compareAndSet(oldMap, newMap)) break
        }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.deleteBookmark(bookmarkId)
        }
    }

    /**
     * A failed fetch or save is logged and swallowed, leaving the map as it was; only cancellation
     * is rethrown so that the caller's coroutine still stops.
     */
    suspend fun refreshBookmarkList() {
        runCatching {
            val bookmarkList = _bookmarkEntry.fetchBookmarkList().let {
                withContext(Dispatchers.IO) {
                    it.oneshotAwait()
                }
            }
            replaceAllBookmarkList(bookmarkList)
        }
            .onFailure { cause ->
                if (cause is CancellationException) {
                    throw cause
                } else {
                    Log.e(TAG, "refreshBookmarkList failed: ", cause)
                }
            }
    }

    suspend fun replaceAllBookmarkList(bookmarkList: List<ChatBookmarkEntity>) {
        val flow = _bookmarkMapLazyStateFlow.getFlow()
        // Overwrites the whole map in one assignment without the retry loop, so it replaces any
        // change made at the same moment.
        flow.value = bookmarkList.associateBy { it.bookmarkId }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.replaceAllBookmarkList(bookmarkList)
        }
    }

    // Waits for the first emission; the subscription is disposed when the coroutine is cancelled
    private suspend fun Observable<List<ChatBookmarkEntity>>.oneshotAwait(): List<ChatBookmarkEntity> =
        suspendCancellableCoroutine { continuation ->
            val disposable = this
                .firstOrError()
                .subscribe(
                    {
                        // firstOrError fails with an error when the source completes without
                        // emitting, and that error reaches the second callback.
                        continuation.resume(it)
                    },
                    {
                        continuation.resumeWithException(it)
                    }
                )
            // Cancelling the waiting coroutine disposes the subscription so that the fetch does
            // not keep running.
            continuation.invokeOnCancellation { disposable.dispose() }
        }

    // Database writes run one after another through the job sequencer
    private fun enqueueDatabase(scope: CoroutineScope, block: suspend () -> Unit) {
        // Writes run in the order they are queued, so a delete queued after an upsert is also
        // applied after it.
        _jobSequencer.addJob(scope, block)
    }

    companion object {
        private val TAG = BookmarkRepository::class.simpleName.orEmpty()
    }
}
