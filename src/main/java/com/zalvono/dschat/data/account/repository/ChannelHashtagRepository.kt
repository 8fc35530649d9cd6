/*
 * Caches each channel's hashtag list in memory as a state flow of a map keyed by channel id,
 * seeded lazily from the local database and kept in step with remote fetches and local edits.
 * Readers get a flow of one channel's list, optionally after a remote fetch. Fetched or edited
 * lists replace the map entry through a compare-and-set loop, and then a database upsert is queued
 * through a job sequencer bound to the user scope. Deleting cache entries changes only the
 * in-memory map.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelHashtagEntity
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@UserScope
class ChannelHashtagRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper,
    private val _channelEntry: ChannelEntry
) {
    companion object {
        private val TAG = ChannelHashtagRepository::class.simpleName ?: ""
    }

    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    // channel id to hashtag list map
    private val _channelHashtagMapLazyStateFlow = LazyInitMutableStateFlow(
        MutableStateFlow<Map<Long, List<String>>>(emptyMap())
    ) {
        // Builds the starting map from the stored rows; if two rows share a channel id, associate
        // keeps the later one.
        _databaseHelper.getChannelHashtagList().associate {
            it.channelId to it.hashtagList
        }
    }

    /**
     * RemoteFetch with isSuspend true waits for the fetch before the flow is returned, with false
     * it starts the fetch and returns at once, and LocalOnly serves only what is cached.
     */
    sealed interface FetchMode {
        data class RemoteFetch(val isSuspend: Boolean) : FetchMode
        data object LocalOnly : FetchMode
    }

    suspend fun flowOnChannelHashtagList(
        channelId: Long,
        mode: FetchMode = FetchMode.RemoteFetch(isSuspend = false)
    ): Flow<List<String>> {
        handleFetchMode(mode = mode, channelId = channelId)
        // Channels without an entry map to an empty list, so an empty emission can mean either no
        // hashtags or nothing loaded yet.
        return _channelHashtagMapLazyStateFlow.getFlow().map { map ->
            map[channelId] ?: listOf()
        }
    }

    private suspend fun handleFetchMode(mode: FetchMode, channelId: Long) {
        when (mode) {
            is FetchMode.RemoteFetch -> {
                if (mode.isSuspend) {
                    fetchChannelHashtagList(channelId)
                } else {
                    // The launched fetch belongs to the user scope, so it keeps running after the
                    // caller's coroutine ends.
                    _userCoroutineScope.launch {
                        fetchChannelHashtagList(channelId)
                    }
                }
            }
            FetchMode.LocalOnly -> return // do nothing
        }
    }

    private suspend fun fetchChannelHashtagList(channelId: Long): Result<List<String>> {
        return withContext(Dispatchers.IO) {
            val result = try {
                val observable = _channelEntry.fetchChannelHashtagList(channelId.toInt())
                // await the first emitted item, disposing the subscription on cancellation
                Result.success(withContext(Dispatchers.IO) {
                    // If the observable completes without an item, firstOrError signals an error,
                    // and that ends up as a failure Result.
                    suspendCancellableCoroutine<List<String>> { cont ->
                        val disposable = observable.firstOrError().subscribe(
                            { cont.resume(it) },
                            { cont.resumeWithException(it) }
                        )
                        cont.invokeOnCancellation { disposable.dispose() }
                    }
                })
            } catch (e: CancellationException) {
                // Rethrown so that cancellation propagates instead of becoming a failure Result,
                // and the cache is left untouched.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Only a successful fetch replaces the cached list; on failure the previous list stays
            // and the error is just logged.
            result.onSuccess {
                replaceChannelHashtagList(
                    channelId = channelId,
                    hashtagList = it
                )
            }
            result.onFailure {
                Log.e(TAG, "fetchChannelHashtagList: ", it)
            }
            return@withContext result
        }
    }

    suspend fun refreshChannelHashtagList(channelId: Long): Result<List<String>> {
        return fetchChannelHashtagList(channelId)
    }

    suspend fun replaceChannelHashtagList(channelId: Long, hashtagList: List<String>) {
        _channelHashtagMapLazyStateFlow.getFlow().updateAndPersist(
            channelId = channelId,
            hashtagList = hashtagList
        )
    }

    suspend fun upsertChannelHashtag(channelId: Long, hashtag: String) {
        _channelHashtagMapLazyStateFlow.getFlow().apply {
            val oldList = value[channelId] ?: listOf()

            if (oldList.contains(hashtag)) {
                // This return leaves the whole function rather than just apply, so an existing tag
                // causes no write; for example, adding "b" to ["a","b"] does nothing, while adding
                // "c" gives ["a","b","c"].
                return
            }

            val newList = (oldList + hashtag).distinct()

            updateAndPersist(channelId = channelId, hashtagList = newList)
        }
    }

    suspend fun upsertChannelHashtagList(channelId: Long, hashtagList: List<String>) {
        _channelHashtagMapLazyStateFlow.getFlow().apply {
            val oldList = value[channelId] ?: listOf()

            // For example, old ["a","b"] plus ["b","c","c"] gives ["a","b","c"], and if the result
            // equals the old list, as with ["a"], no write happens.
            val newList = (oldList + hashtagList).distinct()

            if (newList != oldList) {
                updateAndPersist(channelId = channelId, hashtagList = newList)
            }
        }
    }

    suspend fun deleteCacheByChannelIdSet(channelIdSet: Set<Long>) {
        val flow = _channelHashtagMapLazyStateFlow.getFlow()
        // Retries until the removal is applied to the current map, so a concurrent update is never
        // overwritten; stored rows stay in the database.
        do {
            val oldMap = flow.value
        } while (!flow.compareAndSet(oldMap, oldMap - channelIdSet))
    }

    private fun MutableStateFlow<Map<Long, List<String>>>.updateAndPersist(
        channelId: Long,
        hashtagList: List<String>
    ) {
        // The compare-and-set loop keeps concurrent writers from losing each other's entries, and
        // the channel's list is replaced as a whole.
        do {
            val oldMap = value
        } while (!compareAndSet(oldMap, oldMap + (channelId to hashtagList)))

        // Memory is updated first and persistence is only queued, so collectors see the new list
        // before the row is stored.
        _userCoroutineScope.enqueueDatabase {
            _databaseHelper.upsertChannelHashtag(
                ChatChannelHashtagEntity(
                    channelId = channelId,
                    hashtagList = hashtagList
                )
            )
        }
    }

    private fun CoroutineScope.enqueueDatabase(block: suspend () -> Unit) {
        // Hands the block to the shared sequencer together with this scope.
        _jobSequencer.addJob(this, block)
    }
}
