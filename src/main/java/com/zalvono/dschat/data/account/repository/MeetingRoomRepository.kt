/*
 * Keeps an in-memory, per-channel cache of meeting rooms in one StateFlow and exposes read-only
 * flows derived from it. refresh pulls rooms through PostEntry's RxJava observable, bridges it
 * into a coroutine, and on success replaces that channel's entry. upsertSession and remove edit
 * single rooms. All writes go through StateFlow.update, so collectors of the derived flows see
 * each new snapshot. No call order is required: reading before refresh yields an empty list and
 * false.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.model.meet.MeetingRoom
import com.zalvono.dschat.data.model.meet.MeetingRoomList
import com.zalvono.dschat.injection.scope.UserScope
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Stores and provides meeting room information for channels.
 *
 * Public contract:
 * - [getMeetingRoomListFlow] to collect the current list of rooms for a channel.
 * - [hasMeetingRoomFlow] to check whether a channel currently has any meeting room.
 * - [refresh] to fetch meeting room list data from API and update cache.
 * - [upsertSession] / [remove] to update single rooms in the cache.
 *
 * Internal behavior:
 * - The cache stores both [MeetingRoom] items and server total count.
 */
@UserScope
class MeetingRoomRepository @Inject constructor(
    private val _postEntry: PostEntry,
) {
    /**
     * Immutable snapshot for one channel. Only refresh sets total; upsertSession and remove keep
     * it unchanged.
     */
    private data class MeetingRoomCache(
        val roomMap: Map<String, MeetingRoom> = emptyMap(),
        val total: Int = 0,
    )

    /**
     * Keyed by channelId. update retries on contention, so concurrent writes to different channels
     * are not lost.
     */
    private val _channelMeetingRoomCacheMapStateFlow = MutableStateFlow<Map<Int, MeetingRoomCache>>(emptyMap())

    /**
     * distinctUntilChanged compares lists by equality, so changes to other channels do not re-emit
     * here.
     */
    fun getMeetingRoomListFlow(channelId: Int): Flow<List<MeetingRoom>> {
        return _channelMeetingRoomCacheMapStateFlow
            .map { cacheMap ->
                cacheMap[channelId]?.roomMap?.values?.toList().orEmpty()
            }
            .distinctUntilChanged()
    }

    fun hasMeetingRoomFlow(channelId: Int): Flow<Boolean> {
        return _channelMeetingRoomCacheMapStateFlow
            .map { cacheMap ->
                !cacheMap[channelId]?.roomMap.isNullOrEmpty()
            }
            .distinctUntilChanged()
    }

    suspend fun refresh(channelId: Int) {
        withContext(Dispatchers.IO) {
            // Cancellation is rethrown, any other failure becomes a failed result.
            val result: Result<MeetingRoomList> = try {
                val observable = _postEntry.fetchMeetingRoomList(channelId, LIMIT_COUNT)
                Result.success(
                    withContext(Dispatchers.IO) {
                        // firstOrError takes only the first emission; an observable that completes
                        // empty fails and lands in the failure branch.
                        suspendCancellableCoroutine<MeetingRoomList> { cont ->
                            val disposable = observable.firstOrError().subscribe(
                                { cont.resume(it) },
                                { cont.resumeWithException(it) },
                            )
                            // Disposes the Rx subscription if the coroutine is cancelled, so no
                            // callback resumes a dead continuation.
                            cont.invokeOnCancellation { disposable.dispose() }
                        }
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.onSuccess { list ->
                val rooms = list.roomList.associateBy { it.meetingId }
                // Replaces the whole channel entry, so rooms added by upsertSession but missing
                // from the response are dropped.
                _channelMeetingRoomCacheMapStateFlow.update { map ->
                    map + (channelId to MeetingRoomCache(roomMap = rooms, total = list.total))
                }
            }.onFailure { exception ->
                Log.e(TAG, "refresh($channelId) failed: ", exception)
            }
        }
    }

    fun upsertSession(channelId: Int, room: MeetingRoom) {
        _channelMeetingRoomCacheMapStateFlow.update { map ->
            val current = map[channelId] ?: MeetingRoomCache()
            // Moves the room to the front of the insertion order, e.g. rooms {a,b,c} upserting b
            // gives {b,a,c}, so it lists first.
            val nextRooms = mapOf(room.meetingId to room) + (current.roomMap - room.meetingId)
            map + (channelId to current.copy(roomMap = nextRooms))
        }
    }

    fun remove(channelId: Int, meetingId: String) {
        _channelMeetingRoomCacheMapStateFlow.update { map ->
            val current = map[channelId] ?: return@update map
            map + (channelId to current.copy(roomMap = current.roomMap - meetingId))
        }
    }

    companion object {
        private val TAG = MeetingRoomRepository::class.simpleName.orEmpty()
        /**
         * Passed to fetchMeetingRoomList as the room count limit.
         */
        private const val LIMIT_COUNT = 20
    }
}
