/*
 * Declares Room queries for a table of per-channel pending input text, keyed by an Int channelId.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Query
import androidx.room.Upsert

import com.zalvono.dschat.data.local.room.entity.ChatChannelPendingInputEntity

interface ChannelPendingInputDao {
    @Upsert
    suspend fun setChannelPendingInput(channelPendingInput: ChatChannelPendingInputEntity)

    @Query(
        """
        SELECT 
            channelId,
            pendingInput
        FROM chat_channel_pending_input
        """
    )
    /**
     * Returns the selected channelId and pendingInput pairs as a map keyed by channelId.
     */
    suspend fun getChannelIdPendingInputMap(): Map<Int, String>

    @Query(
        """
        DELETE FROM chat_channel_pending_input
        """
    )
    suspend fun deleteAll()

    @Query(
        """
        DELETE FROM chat_channel_pending_input
        WHERE channelId IN (:channelIdSet)
        """
    )
    suspend fun deleteByChannelIdSet(channelIdSet: Set<Int>)
}
