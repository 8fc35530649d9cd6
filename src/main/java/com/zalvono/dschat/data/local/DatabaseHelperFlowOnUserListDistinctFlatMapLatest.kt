/*
 * Streams user lists for an ID list by splitting the IDs into groups of 200, observing each group
 * through the DAO, and joining the groups' latest lists in group order.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.dao.UserDao
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits results from [UserDao.flowOnUserList] for the given [userIds]: if empty, emits an empty list;
 * otherwise chunks IDs, combines per-chunk flows, and emits.
 */
internal suspend fun FlowCollector<List<ChatUserEntity?>>.emitUserList(
    userIds: List<Int>,
    userDao: UserDao
) {
    val emptyList = emptyList<ChatUserEntity?>()
    val combinedFlow: Flow<List<ChatUserEntity?>> =
        if (userIds.isEmpty()) {
            flowOf(emptyList)
        } else {
            // A failure in one group is caught on its own: that group adds an empty list and its
            // flow ends, while the other groups keep updating the result.
            val chunkFlows: List<Flow<List<ChatUserEntity?>>> =
                userIds
                    .chunked(200)
                    .map { chunk: List<Int> ->
                        userDao
                            .flowOnUserList(chunk)
                            .catch { emit(emptyList()) }
                    }
            combine(chunkFlows) { chunkResults -> chunkResults.flatMap { it } }
        }
    // Suspends until the combined flow completes.
    emitAll(combinedFlow)
}
