/*
 * Reads the channel id and payload from a group-role event and passes the payload's info list to
 * upsertChannelMemberGroupList; a missing channel id or payload aborts the call and is only
 * logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupSetRoleVo
import java.util.concurrent.CancellationException

@Suppress("TooGenericExceptionCaught")
internal suspend fun SocketHandler.setChannelMemberGroupRoleJob(
    tag: String,
    setRoleVo: ChannelMemberGroupSetRoleVo
) {
    try {
        val channelId: Long = requireNotNull(setRoleVo.commonVo?.channelId) { "channel id is null" }
        val data = requireNotNull(setRoleVo.data) { "data is null" }
        upsertChannelMemberGroupList(channelId, data.infoList)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
