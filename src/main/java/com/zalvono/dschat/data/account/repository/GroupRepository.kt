/*
 * Keeps chat groups in memory as a map keyed by groupId, exposed through a mutable state flow, and
 * mirrors every change to the database. The map is seeded from the database group list by the
 * initializer given to LazyInitMutableStateFlow and reached only through getGroupMapFlow. Each
 * write updates the flow first, so observers see it at once, then queues the matching database
 * call.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class GroupRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper
) {
    /**
     * Runs the queued database jobs in the order they were added.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    private val _groupMapLazyStateFlow: LazyInitMutableStateFlow<Map<Long, ChatGroupEntity>, MutableStateFlow<Map<Long, ChatGroupEntity>>> =
        LazyInitMutableStateFlow(MutableStateFlow(emptyMap())) {
            // With duplicate groupIds, associateBy keeps the last entity in list order.
            _databaseHelper.getGroupList().associateBy { it.groupId }
        }

    private fun enqueueDatabase(scope: CoroutineScope, block: suspend () -> Unit) =
        _jobSequencer.addJob(scope, block)

    suspend fun upsertGroup(group: ChatGroupEntity) {
        // The map is copied, not mutated, so the state flow receives a new value and can emit it.
        getGroupMapFlow().update {
            val newMap = it.toMutableMap()
            newMap[group.groupId] = group
            newMap
        }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.upsertGroup(group)
        }
    }

    suspend fun deleteGroup(groupId: Long) {
        getGroupMapFlow().update {
            val newMap = it.toMutableMap()
            // Removing an absent ID yields an equal map, which a state flow does not re-emit.
            newMap.remove(groupId)
            newMap
        }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.deleteGroup(groupId)
        }
    }

    suspend fun replaceAllGroupList(groupList: List<ChatGroupEntity>) {
        // If groupList repeats an ID, the map holds only the last one while the whole list goes to
        // the database.
        val newMap = groupList.associateBy { it.groupId }
        val lazyStateFlow = getGroupMapFlow()
        lazyStateFlow.update { newMap }
        enqueueDatabase(_userCoroutineScope) {
            _databaseHelper.replaceAllGroupList(groupList)
        }
    }

    suspend fun getGroupMapFlow(): MutableStateFlow<Map<Long, ChatGroupEntity>> {
        return _groupMapLazyStateFlow.getFlow()
    }
}
