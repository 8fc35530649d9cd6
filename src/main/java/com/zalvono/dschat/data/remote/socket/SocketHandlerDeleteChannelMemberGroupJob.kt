/*
 * Removes the groups listed in a channel-member-group deletion event from that channel's group id
 * mapping in the channel member repository, and logs failures instead of throwing them.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupDeleteVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.deleteChannelMemberGroupJob(tag: String, deleteVo: ChannelMemberGroupDeleteVo) {
    try {
        val channelId = deleteVo.commonVo?.channelId ?: throw IllegalArgumentException("channel id is null")
        val data = deleteVo.data ?: throw IllegalArgumentException("data is null")
        // Entries with no group id are skipped and duplicates collapse; an empty list still sends
        // the channel with an empty set.
        val groupIdSet = data.infoList.mapNotNull { it.groupId }.toSet()
        _channelMemberRepository.deleteChannelGroupIdMap(mapOf(channelId to groupIdSet))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
