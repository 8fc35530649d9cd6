/*
 * Deletes the group named by a deletion event through the group repository; a missing group id or
 * a repository error is only logged.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.GroupDeleteVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.deleteGroupJob(tag: String, deleteVo: GroupDeleteVo) {
    try {
        val groupId = deleteVo.groupId ?: throw IllegalArgumentException("group id is null")
        _groupRepository.deleteGroup(groupId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
