/*
 * Keeps the local channel table and per-channel caches in step with the server's channel list and
 * with channels the user leaves or deletes. A full list, whether passed in or fetched once from
 * the Rx-based entry, becomes per-channel column updaters for the database helper, and the ids it
 * reports for deletion go back through the same path as an explicit delete. Leaving or deleting
 * clears the caches held by the other repositories first and then hands the table write to a
 * sequencer in the user scope, so those methods return before the write runs.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.job.JobSequencer
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@UserScope
class ChannelRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _channelEntry: ChannelEntry,
    private val _databaseHelper: DatabaseHelper,
    private val _channelHashtagRepository: ChannelHashtagRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _channelPendingFileRepository: ChannelPendingFileRepository,
    private val _channelPendingInputRepository: ChannelPendingInputRepository,
) {
    /**
     * The leave and delete paths pass their database writes to this instance instead of awaiting
     * them.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    /* ------------------------------------------------------------------------------------------ *
     * Request Api
     * ------------------------------------------------------------------------------------------ */

    suspend fun setAllChannelData(channelVoList: List<ChannelVo>) {
        // Skips the network fetch and applies a caller-supplied list through the same code path as
        // a refresh.
        applyVoListToDatabase(channelVoList)
    }

    suspend fun refreshAllChannelList() {
        try {
            // The fetch runs on the IO dispatcher, and firstOrError keeps only the first emitted
            // list, failing if the stream completes without one.
            val channelVoList = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<List<ChannelVo>> { continuation ->
                    val disposable: Disposable =
                        _channelEntry.fetchChannelVoList().firstOrError().subscribe(
                            { voList: List<ChannelVo> ->
                                continuation.resume(voList)
                            },
                            { cause: Throwable ->
                                continuation.resumeWithException(cause)
                            },
                        )

                    // Disposing the Rx subscription when the coroutine is cancelled stops the
                    // fetch from resuming a continuation that is no longer in use.
                    continuation.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
            }
            applyVoListToDatabase(channelVoList)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so the caller's scope sees it; other failures are only
            // logged, and the database is left as it was.
            throw ce
        } catch (t: Throwable) {
            Log.e(TAG, "refreshAllChannelList failed: ", t)
        }
    }

    suspend fun leaveChannelByIdSet(channelIdSet: Set<Long>) {
        // An empty set changes nothing, so no cache work is done and no job is queued.
        if (channelIdSet.isEmpty()) return
        deleteInputAndFileCaches(channelIdSet)
        // Runs without suspending, so this method returns once the job is queued, not once the
        // rows have changed.
        _userCoroutineScope.enqueueDatabase {
            _databaseHelper.leaveChannelSet(channelIdSet = channelIdSet)
        }
    }

    suspend fun deleteChannelByIdSet(channelIdSet: Set<Long>) {
        if (channelIdSet.isEmpty()) return
        // Unlike leaving, deleting also drops the hashtag and permission caches.
        deleteAllCaches(channelIdSet)
        _userCoroutineScope.enqueueDatabase {
            _databaseHelper.deleteChannelSet(channelIdSet = channelIdSet)
        }
    }

    /* ------------------------------------------------------------------------------------------ *
     * Private
     * ------------------------------------------------------------------------------------------ */

    private suspend fun deleteInputAndFileCaches(channelIdSet: Set<Long>) {
        val integerChannelIdSet: Set<Int> = channelIdSet.map { id -> id.toInt() }.toSet()
        _channelPendingFileRepository.deleteCacheByChannelIdSet(channelIdSet = channelIdSet)
        // The pending-input repository takes Int ids, so it gets the converted set, while the file
        // repository keeps the Long ids.
        _channelPendingInputRepository.deleteCacheByChannelIdSet(channelIdSet = integerChannelIdSet)
    }

    private suspend fun deleteAllCaches(channelIdSet: Set<Long>) {
        _channelHashtagRepository.deleteCacheByChannelIdSet(channelIdSet = channelIdSet)
        _channelPermissionRepository.deleteCacheByChannelIdSet(channelIdSet = channelIdSet)
        deleteInputAndFileCaches(channelIdSet)
    }

    private suspend fun applyVoListToDatabase(channelVoList: List<ChannelVo>) {
        withContext(Dispatchers.IO) {
            // For example, channels 3 and 7 give two updater entries; any ids the helper passes to
            // onDeleteChannelIdSet are converted to Long and fully deleted.
            _databaseHelper.replaceAllChannelColumnsChanged(
                channelIdChangedMapBuilder = {
                    channelVoList.forEach { vo ->
                        val id: Int = vo.channelId ?: return@forEach
                        this[id] = { it.fetchFromChannelVo(vo) }
                    }
                },
                onDeleteChannelIdSet = { deleteIdSet: Set<Int> ->
                    val longDeleteIdSet = deleteIdSet.map { id -> id.toLong() }.toSet()
                    deleteChannelByIdSet(channelIdSet = longDeleteIdSet)
                },
            )
        }
    }

    /* ------------------------------------------------------------------------------------------ *
     * Private Util
     * ------------------------------------------------------------------------------------------ */

    /**
     * Queue [block] on the job sequencer within this [CoroutineScope]
     * */
    private fun CoroutineScope.enqueueDatabase(block: suspend () -> Unit) {
        _jobSequencer.addJob(this, block)
    }

    companion object {
        /**
         * simpleName can be null, so an empty tag is used in that case.
         */
        private val TAG = ChannelRepository::class.simpleName ?: ""
    }
}
