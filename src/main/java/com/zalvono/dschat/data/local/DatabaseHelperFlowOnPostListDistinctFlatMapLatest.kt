/*
 * Turns a post ID list into one stream of post lists: the IDs are split into groups of 200, each
 * group gets its own DAO flow, and the groups' latest results are joined in group order.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.dao.PostDao
import com.zalvono.dschat.data.local.room.entity.PostCompleteWithRefEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits [PostDao.flowOnPostList] for the given [postIds] after chunking and combining; if [postIds] is empty, emits empty list.
 */
internal suspend fun FlowCollector<List<PostCompleteWithRefEntity?>>.emitPostList(
    postIds: List<Int>,
    postDao: PostDao
) {
    val emptyList = emptyList<PostCompleteWithRefEntity?>()
    val combinedFlow: Flow<List<PostCompleteWithRefEntity?>> =
        if (postIds.isEmpty()) {
            flowOf(emptyList)
        } else {
            // For 450 IDs this builds three flows of 200, 200 and 50 IDs; a failing flow yields
            // one empty list and ends, so its posts stay missing from later results.
            val chunkFlows: List<Flow<List<PostCompleteWithRefEntity?>>> =
                postIds
                    .chunked(200)
                    .map { chunk: List<Int> ->
                        postDao
                            .flowOnPostList(chunk)
                            .catch { emit(emptyList()) }
                    }
            combine(chunkFlows) { chunkResults -> chunkResults.flatMap { it } }
        }
    emitAll(combinedFlow)
}
