/*
 * Keeps the user's channel tabs and per-type tab order lists as two in-memory maps exposed as
 * read-only StateFlows, with the database as backing store. Each map's starting content comes from
 * the init lambda given to LazyInitMutableStateFlow, which reads the stored list and keys it.
 * Every mutation updates the in-memory map first and then hands the matching database write to a
 * JobSequencer on the user coroutine scope. Callers therefore see changes in the flows without
 * waiting for those queued writes to run.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class ChannelTabRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper,
) {
    /**
     * Shared by every write method, so all database writes from this repository go through one
     * sequencer bound to the user scope.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    /**
     * Keyed by channelTabId; if two entities share an id, associateBy keeps the last one.
     */
    private val _channelTabMapLazyStateFlow = LazyInitMutableStateFlow(
        _wrappedFlow = MutableStateFlow(emptyMap<Long, ChatChannelTabEntity>()),
        _initMethod = {
            _databaseHelper.getChannelTabList().associateBy { it.channelTabId }
        }
    )

    /**
     * Keyed by tab type, holding one user tab, and so one tab order list, per type.
     */
    private val _userTabMapLazyStateFlow = LazyInitMutableStateFlow(
        _wrappedFlow = MutableStateFlow(emptyMap<String, ChatUserTabEntity>()),
        _initMethod = {
            _databaseHelper.getUserTabList().associateBy { it.type }
        }
    )

    suspend fun getChannelTabMapStateFlow(): StateFlow<Map<Long, ChatChannelTabEntity>> {
        return _channelTabMapLazyStateFlow.getFlow().asStateFlow()
    }

    suspend fun getUserTabMapStateFlow(): StateFlow<Map<String, ChatUserTabEntity>> {
        return _userTabMapLazyStateFlow.getFlow().asStateFlow()
    }

    suspend fun replaceAllChannelTabAndUserTabList(
        channelTabList: List<ChatChannelTabEntity>,
        userTabList: List<ChatUserTabEntity>
    ) {
        // The maps are replaced wholesale rather than merged, so any tab missing from the new
        // lists drops out of the flows.
        _channelTabMapLazyStateFlow.getFlow().value = channelTabList.associateBy { it.channelTabId }
        _userTabMapLazyStateFlow.getFlow().value = userTabList.associateBy { it.type }

        // The user tab write is enqueued before the channel tab write.
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.replaceAllUserTabList(userTabList)
        }

        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.replaceAllChannelTabList(channelTabList)
        }
    }

    suspend fun upsertChannelTab(channelTab: ChatChannelTabEntity) {
        // withContext returns only after both launched children complete, so both map updates are
        // finished when this returns; the queued database writes are not awaited.
        return withContext(Dispatchers.IO) {
            launch {
                // toSortedMap keeps the map ordered by ascending id: keys 5 and 2 plus a new 3
                // give 2, 3, 5.
                _channelTabMapLazyStateFlow.getFlow().update { channelTabMap ->
                    channelTabMap.toMutableMap()
                        .apply { put(channelTab.channelTabId, channelTab) }.toSortedMap()
                }
            }

            launch {
                _userTabMapLazyStateFlow.getFlow().update { userTabMap ->
                    userTabMap.toMutableMap().apply {
                        val userTab = get(channelTab.type)
                        // Appends the id to the type's order list, and distinct makes a repeated
                        // upsert a no-op. For example, [4, 7] plus 9 gives [4, 7, 9], [4, 7] plus
                        // 7 stays [4, 7], and a type with no user tab yet gets [id].
                        val newTabOrderList =
                            (userTab?.tabOrderList.orEmpty() + channelTab.channelTabId).distinct()
                        val newUserTab =
                            ChatUserTabEntity(
                                type = channelTab.type,
                                tabOrderList = newTabOrderList
                            )
                        set(newUserTab.type, newUserTab)
                    }
                }
            }

            enqueueDatabase(_userCoroutineScope) {
                _databaseHelper.upsertChannelTab(channelTab)
            }

            enqueueDatabase(_userCoroutineScope) {
                _databaseHelper.addChannelTabIdInUserTab(channelTab.type, channelTab.channelTabId)
            }
        }
    }


    suspend fun deleteChannelTab(channelTabId: Long) {
        return withContext(Dispatchers.IO) {
            launch {
                _channelTabMapLazyStateFlow.getFlow().update { channelTabMap ->
                    channelTabMap.minus(channelTabId)
                }
            }

            // The type isn't known here, so the id is removed from every user tab's order list.
            launch {
                _userTabMapLazyStateFlow.getFlow().update { userTabMap ->
                    userTabMap.mapValues { (_, userTab) ->
                        userTab.copy(tabOrderList = userTab.tabOrderList - channelTabId)
                    }
                }
            }

            // Three queued writes: delete the tab, drop its id from the stored order lists, and
            // unbind channels that pointed at it.
            enqueueDatabase(_userCoroutineScope) {
                _databaseHelper.deleteChannelTab(channelTabId)
            }

            enqueueDatabase(_userCoroutineScope) {
                _databaseHelper.removeChannelTabIdInUserTab(channelTabId)
            }

            enqueueDatabase(_userCoroutineScope) {
                _databaseHelper.unbindChannelListFromTabId(channelTabId)
            }
        }
    }

    suspend fun upsertChannelTabOrder(userTab: ChatUserTabEntity) {
        // Replaces the whole user tab for its type, so the given order list overwrites the old
        // one.
        _userTabMapLazyStateFlow.getFlow().update { userTabMap ->
            userTabMap.toMutableMap().apply { put(userTab.type, userTab) }
        }

        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.upsertUserTab(userTab)
        }
    }

    // Database writes run one after another through the job sequencer.
    private fun enqueueDatabase(scope: CoroutineScope, block: suspend () -> Unit) {
        _jobSequencer.addJob(scope, block)
    }
}
