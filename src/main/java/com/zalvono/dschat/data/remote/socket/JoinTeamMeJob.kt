/*
 * Applies the current user's team join by saving the sent user, passing per-team updates to the
 * database helper, then refreshing all channel lists. Failures other than cancellation are only
 * logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.TeamJoinMeVo
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.joinTeamMeJob(tag: String, joinMeVo: TeamJoinMeVo) {
    try {
        // 1. Save user
        joinMeVo.user?.toChatUserEntity()?.let { _databaseHelper.insertOrUpdateUser(it) }
        // 2. Modify team columns
        _databaseHelper.setTeamColumnsChanged { TeamColumnsChanged(joinMeVo).invoke(this) }
        // 3. Refresh all channel list
        _channelRepository.refreshAllChannelList()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", t)
    }
}
