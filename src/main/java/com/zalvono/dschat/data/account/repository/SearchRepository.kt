/*
 * Keeps one shared, ordered set of chat posts found by a search and publishes it to observers as a
 * list. A replay-one shared flow holds the current map keyed by post id, and the getter reads its
 * cached value. A first page is fetched and replaces the map, while later pages are merged onto
 * its end. Each fetch turns the search filters into call arguments and bridges the reactive result
 * into a coroutine.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.account.entry.SearchEntry
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.injection.scope.UserScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@UserScope
class SearchRepository @Inject constructor(
    private val _searchEntry: SearchEntry
) {
    companion object {
        /**
         * Page size passed with every request.
         */
        private const val SEARCH_RESULT_LOAD_COUNT = 50
        private val TAG = SearchRepository::class.simpleName.orEmpty()
    }

    /**
     * Replay one keeps only the latest map, and with drop-oldest overflow, tryEmit cannot fail.
     */
    private val _searchResultMapSharedFlow = MutableSharedFlow<LinkedHashMap<Long, ChatPostEntity>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Null until the first successful refresh has emitted.
     */
    private val searchResultMap: LinkedHashMap<Long, ChatPostEntity>?
        get() = _searchResultMapSharedFlow.replayCache.firstOrNull()

    /**
     * Always starts a refresh on the given scope. The caller waits only when no map is cached, so
     * later calls show the old results at once and get the new ones when they arrive. If the first
     * refresh fails, nothing is emitted.
     */
    suspend fun getSearchResultListFlow(scope: CoroutineScope, search: ChatSearchEntity): Flow<List<ChatPostEntity>> {
        val hasSearchResult = searchResultMap != null

        val refreshJob = scope.launch(Dispatchers.IO) {
            refreshSearchResultList(search)
        }

        // Wait for the first result only when nothing has been cached yet
        if (hasSearchResult.not()) {
            refreshJob.join()
        }

        return _searchResultMapSharedFlow.map {
            it.values.toList()
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns true when the page was non-empty, so the caller can keep paging until it gets false.
     */
    suspend fun loadMoreSearchResultList(search: ChatSearchEntity, offset: Int): Result<Boolean> {
        val result = fetchSearchResultList(search, offset)
        return if (result.isSuccess) {
            val newList = result.getOrThrow()
            putLastWithDeduplication(newList)
            Result.success(newList.isNotEmpty())
        } else {
            // On failure, exceptionOrNull is non-null, so the assertion holds.
            Result.failure(result.exceptionOrNull()!!)
        }
    }

    /**
     * Replaces the whole map with the first page. A failed fetch leaves the old map in place.
     */
    private suspend fun refreshSearchResultList(search: ChatSearchEntity) {
        val result = fetchSearchResultList(search)
        if (result.isSuccess) {
            val searchResultList = result.getOrThrow()
            // Keeps the newest-first order from the fetch. For a duplicated postId, the later
            // entry wins.
            val searchResultMap = searchResultList.associateBy { it.postId }
            val newMap = LinkedHashMap(searchResultMap)
            _searchResultMapSharedFlow.emit(newMap)
        }
    }

    private fun putLastWithDeduplication(postList: List<ChatPostEntity>) {
        val currentMap = LinkedHashMap<Long, ChatPostEntity>(searchResultMap ?: linkedMapOf())
        val newMap = postList.associateBy { it.postId }
        // Removing existing keys first moves re-fetched posts to the end. For example, {1,2,3}
        // plus {2,4} gives {1,3,2,4}.
        currentMap.keys.removeAll(newMap.keys)
        currentMap.putAll(newMap)

        _searchResultMapSharedFlow.tryEmit(currentMap)
    }

    /**
     * Offset 0 means the first page.
     */
    private suspend fun fetchSearchResultList(search: ChatSearchEntity, offset: Int = 0): Result<List<ChatPostEntity>> {
        return try {
            // Empty lists and strings, and non-positive times, become null, so those filters are
            // not sent.
            val fromUserIdList = search.fromUserIdList.takeIf { it.isNotEmpty() }
            val inChannelIdList = search.inChannelIdList.takeIf { it.isNotEmpty() }
            val after = search.after.takeIf { it > 0 }
            val before = search.before.takeIf { it > 0 }
            val keyword = search.keyword.takeIf { it.isNotEmpty() }
            val hashtagList = search.hashtagList.takeIf { it.isNotEmpty() }
            val mentionIdList = search.mentionIdList.takeIf { it.isNotEmpty() }
            val hasList = search.hasList.takeIf { it.isNotEmpty() }
            val filetypeList = search.filetypeList.takeIf { it.isNotEmpty() }

            val postFlow = _searchEntry.sendSearch(
                fromUserIdList, inChannelIdList, after, before, keyword,
                hashtagList, mentionIdList, hasList, filetypeList,
                offset,
                SEARCH_RESULT_LOAD_COUNT
            ).map { (newList, _) ->
                newList.sortedByDescending { it.createAt }
            }

            val result = withContext(Dispatchers.IO) {
                // Resumes with the first emitted page or its error. The subscription is disposed
                // if the coroutine is cancelled.
                suspendCancellableCoroutine<List<ChatPostEntity>> { continuation ->
                    val disposable = postFlow.firstOrError().subscribe(
                        { continuation.resume(it) },
                        { continuation.resumeWithException(it) }
                    )
                    continuation.invokeOnCancellation { disposable.dispose() }
                }
            }

            Result.success(result)
        } catch (cancellationException: CancellationException) {
            // Rethrown so that cancellation reaches the caller instead of being returned as a
            // failed Result.
            throw cancellationException
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
