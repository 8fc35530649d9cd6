/*
 * Stores a user update from the socket. If the update is for the signed-in user and carries a
 * profile, preferences are refreshed first. Then the user row is inserted or updated.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.vo.chat.UserVo
import java.util.concurrent.CancellationException

internal class UpdateUserJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val userVo: UserVo
) {
    suspend fun execute() {
        try {
            val userId = requireNotNull(userVo.userId) { "user id is null" }

            val profileVo = userVo.profileVo
            // Only the current user's own profile is copied into preferences, while every user
            // reaches the database.
            if (profileVo != null && handler._preferencesHelper.myUserId == userId) {
                handler._preferencesRepository.setFromProfileVo(profileVo)
            }
            handler._databaseHelper.insertOrUpdateUser(userVo.toChatUserEntity())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A null user id fails before either write happens, so it is logged and nothing is
            // stored.
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
