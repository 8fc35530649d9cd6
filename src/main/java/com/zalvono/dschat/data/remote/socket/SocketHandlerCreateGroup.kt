package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.GroupCreateVo
import java.util.concurrent.CancellationException

/**
 * Upserts the created group through the group repository; failures other than cancellation are logged.
 */
internal suspend fun SocketHandler.createGroup(createVo: GroupCreateVo) {
     runCatching {
        // A null groupVo throws IllegalArgumentException inside runCatching, so the event is
        // logged and dropped rather than propagating to the caller.
        val groupVo = requireNotNull(createVo.groupVo) { "group vo is null" }
        val entity = groupVo.toChatGroupEntity()
        _groupRepository.upsertGroup(entity)

    }.onFailure { cause ->
        if (cause is CancellationException) throw cause
        Log.e(SocketHandler.TAG, "usr_did_nt_get_a_lite_group failed: ", cause)
    }
}
