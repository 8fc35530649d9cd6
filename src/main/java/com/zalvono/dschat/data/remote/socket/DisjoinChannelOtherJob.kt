/*
 * Applies a socket notice that other users left channels. The entries are grouped into a map from
 * channel id to a set of user ids, which goes to the member repository and then to
 * updateDisjoinChannelDatabase.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelDisjoinOtherVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.disjoinChannelOtherJob(tag: String, disjoinOtherVo: ChannelDisjoinOtherVo) {
    try {
        val map = mutableMapOf<Long, MutableList<Long>>()
        disjoinOtherVo.infoList.forEach { info ->
            val channelId = requireNotNull(info.channelId) { "channel id is null" }
            val list = map.getOrPut(channelId) { mutableListOf() }
            val userId = requireNotNull(info.userId) { "user id is null" }
            list.add(userId)
        }
        // Converting to sets drops duplicate user ids, e.g. entries (5,7), (5,7) and (5,8) give 5
        // -> {7, 8}.
        val channelMemberId = map.mapValues { it.value.toSet() }
        _channelMemberRepository.deleteChannelMemberIdMap(channelMemberId)
        updateDisjoinChannelDatabase(channelMemberId)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", t)
    }
}
