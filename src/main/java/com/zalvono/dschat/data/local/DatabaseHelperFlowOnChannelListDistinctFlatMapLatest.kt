package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.room.dao.ChannelDao
import com.zalvono.dschat.data.local.room.entity.ChatChannelCompleteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the combined flow for a non-empty [channelIds] by chunking to 200, building one
 * [ChannelDao.flowOnChannelList] per chunk (with error isolation), combining all chunks, and emitting the result.
 * If [channelIds] is empty, emits an empty list.
 */
internal suspend fun FlowCollector<List<ChatChannelCompleteEntity?>>.emitChannelList(
    channelIds: List<Int>,
    channelDao: ChannelDao
) {
    val emptyList = emptyList<ChatChannelCompleteEntity?>()
    val combinedFlow: Flow<List<ChatChannelCompleteEntity?>> =
        if (channelIds.isEmpty()) {
            // combine over no flows emits nothing, so this gives collectors one empty result
            // instead of none.
            flowOf(emptyList)
        } else {
            // 450 ids become chunks of 200, 200 and 50, each a separate DAO query; a failing chunk
            // contributes an empty list.
            val chunkFlows: List<Flow<List<ChatChannelCompleteEntity?>>> =
                channelIds
                    .chunked(200)
                    .map { chunk: List<Int> ->
                        channelDao
                            .flowOnChannelList(chunk)
                            .catch { emit(emptyList()) }
                    }
            // Emits only once every chunk has emitted, keeping chunk order.
            combine(chunkFlows) { chunkResults -> chunkResults.flatMap { it } }
        }
    emitAll(combinedFlow)
}
