/*
 * Disables the payload's user in the local database, then posts a disable event carrying the
 * stored user; failures are logged under the caller's tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.UserEvent
import com.zalvono.dschat.data.vo.chat.UserVo
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

internal suspend fun SocketHandler.runDeleteUserJob(tag: String, userVo: UserVo) {
    runCatching {
        val userId = requireNotNull(userVo.userId) { "user id is null" }
        _databaseHelper.disableUser(userId)
        // This runs after disableUser, so a missing row fails the job before any event is posted.
        val user = requireNotNull(_databaseHelper.queryUser(userId)) { "database user is null" }

        EventBus.getDefault().post(UserEvent.disable(user))
    }.onFailure {
        if (it is CancellationException) throw it
        Log.e(SocketHandler.TAG, "$tag failed: ", it)
    }
}
