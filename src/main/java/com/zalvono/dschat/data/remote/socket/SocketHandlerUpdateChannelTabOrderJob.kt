/*
 * Handles a pushed tab-order update: it checks the user tab value, converts it and stores the
 * order through the channel tab repository, logging failures instead of propagating them.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log

import com.zalvono.dschat.data.vo.chat.ChannelTabOrderUpdateVo

import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.updateChannelTabOrderJob(tag: String, tabOrderUpdateVo: ChannelTabOrderUpdateVo) {
    try {
        val userTabVo = tabOrderUpdateVo.userTabVo ?: throw IllegalArgumentException("userTabVo is null")
        val userId = userTabVo.userId ?: throw IllegalArgumentException("user id is null")
        // Updates for any user other than the stored own user id are silently ignored.
        if (_preferencesHelper.myUserId == userId) {
            val tabOrderUpdate = userTabVo.toChatUserTabEntityModel()
            _channelTabRepository.upsertChannelTabOrder(tabOrderUpdate)
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", ex)
    }
}
