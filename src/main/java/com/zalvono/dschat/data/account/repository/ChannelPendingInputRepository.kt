/*
 * Keeps each channel's unsent input text, keyed by Int channel id, in an in-memory StateFlow map
 * seeded from the database. Writes update the map on a coroutine in the user scope, then queue a
 * database write on a job sequencer. Readers get the whole map as a read-only StateFlow or one
 * channel's text, with "" when absent.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@UserScope
class ChannelPendingInputRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper,
) {
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    /**
     * Starts from an empty map; the lambda queries the database for the stored map.
     */
    private val _channelIdPendingInputMapLazyStateFlow = LazyInitMutableStateFlow(
        MutableStateFlow(emptyMap<Int, String>())
    ) {
        _databaseHelper.queryChannelIdPendingInputMap()
    }

    suspend fun getChannelIdPendingInputMapStateFlow(): StateFlow<Map<Int, String>> = _channelIdPendingInputMapLazyStateFlow.getFlow().asStateFlow()

    fun setChannelPendingInput(channelId: Int, pendingInput: String) {
        _userCoroutineScope.launch {
            val channelIdPendingInputMapFlow = _channelIdPendingInputMapLazyStateFlow.getFlow()
            // Retries until no other update lands between reading and swapping, so concurrent
            // edits to other channels are not lost; e.g. {1:"a"} plus (2,"b") gives {1:"a",2:"b"}.
            while (true) {
                val channelIdPendingInputMapStateValue = channelIdPendingInputMapFlow.value
                if (channelIdPendingInputMapFlow.compareAndSet(
                        channelIdPendingInputMapStateValue,
                        channelIdPendingInputMapStateValue + (channelId to pendingInput),
                    )
                ) {
                    break
                }
            }

            // The database write is queued only after the in-memory map holds the new text.
            _jobSequencer.addJob(_userCoroutineScope) {
                _databaseHelper.setChannelPendingInput(
                    channelId = channelId,
                    input = pendingInput,
                )
            }
        }
    }

    fun clearChannelPendingInput(channelId: Int) {
        // Clearing stores "" rather than removing the key, so the channel stays in the map.
        setChannelPendingInput(
            channelId = channelId,
            pendingInput = "",
        )
    }

    suspend fun getChannelPendingInput(channelId: Int): String {
        return _channelIdPendingInputMapLazyStateFlow.get()[channelId] ?: ""
    }

    /**
     * Drops the ids from the in-memory map only, with the same retry loop; no database call is
     * made here.
     */
    suspend fun deleteCacheByChannelIdSet(channelIdSet: Set<Int>) {
        val channelIdPendingInputMapFlow = _channelIdPendingInputMapLazyStateFlow.getFlow()
        while (true) {
            val channelIdPendingInputMapStateValue = channelIdPendingInputMapFlow.value
            if (channelIdPendingInputMapFlow.compareAndSet(
                    channelIdPendingInputMapStateValue,
                    channelIdPendingInputMapStateValue.minus(channelIdSet),
                )
            ) {
                break
            }
        }
    }
}
