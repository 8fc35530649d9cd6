/*
 * Validates a created-member-groups event and passes its group list, keyed by channel id, to the
 * shared upsert helper.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelMemberGroupCreateVo
import java.util.concurrent.CancellationException

/**
 * Upserts the created member groups of a channel; failures other than cancellation are logged.
 */
internal suspend fun SocketHandler.createChannelMemberGroup(createVo: ChannelMemberGroupCreateVo) {
    runCatching {
        val commonVo = createVo.commonVo
        // A null commonVo, channel id or data throws here, so the event is only logged and nothing
        // is stored.
        val channelId = requireNotNull(commonVo?.channelId) { "channel id is null" }
        val data = requireNotNull(createVo.data) { "data is null" }
        val memberGroupList = data.infoList
        upsertChannelMemberGroupList(channelId, memberGroupList)
    }.onFailure { cause ->
        if (cause is CancellationException) throw cause
        Log.e(SocketHandler.TAG, "usr_got_s_member_groups_update failed: ", cause)
    }
}
