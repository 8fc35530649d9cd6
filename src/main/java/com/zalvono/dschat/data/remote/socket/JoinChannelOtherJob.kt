/*
 * Handles another member joining a channel by upserting the member list, then updating the joined
 * channel in the database. Failures other than cancellation are only logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.ChannelJoinOtherVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.joinChannelOtherJob(tag: String, joinOtherVo: ChannelJoinOtherVo) {
    try {
        // 1. Upsert channel member
        upsertChannelMemberList(joinOtherVo)
        // 2. Update joined channel in database
        updateJoinChannelDatabase(joinOtherVo)
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not reported as a failure.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
