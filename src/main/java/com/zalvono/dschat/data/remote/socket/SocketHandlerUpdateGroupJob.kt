/*
 * Converts the group value from a pushed update into a group entity and upserts it through the
 * group repository, logging failures.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.GroupUpdateVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.updateGroupJob(tag: String, updateVo: GroupUpdateVo) {
    try {
        // A null group value is only logged and never stored.
        val vo = updateVo.groupVo ?: throw IllegalArgumentException("group vo is null")
        val entity = vo.toChatGroupEntity()
        _groupRepository.upsertGroup(entity)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", ex)
    }
}
