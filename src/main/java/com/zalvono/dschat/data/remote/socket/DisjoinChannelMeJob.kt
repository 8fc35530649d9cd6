/*
 * Handles a socket notice that the current user's channels were closed or left. For each channel,
 * it updates the collection entry and posts a Close or Leave event to both EventBus and the chat
 * event bus. The channel repository then deletes or leaves the channels in two batch calls.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.data.vo.chat.ChannelDisjoinMeVo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.disjoinChannelMeJob(tag: String, disjoinMeVo: ChannelDisjoinMeVo) {
    try {
        val closeChannelIds = mutableSetOf<Long>()
        val leaveChannelIds = mutableSetOf<Long>()
        disjoinMeVo.channelIdList.forEach { channelId ->
            _collectionRepository.updateCollectionWhenChannelLeft(channelId)
            // A null isClose counts as false, so every channel in the list is then handled as left
            // rather than closed.
            if (disjoinMeVo.isClose == true) {
                EventBus.getDefault().post(ChannelDisjoinEvent.Close(channelId))
                _chatEventBus.emitChannelDisjoinEvent(ChannelDisjoinEvent.Close(channelId))
                closeChannelIds.add(channelId.toLong())
            } else {
                EventBus.getDefault().post(ChannelDisjoinEvent.Leave(channelId))
                _chatEventBus.emitChannelDisjoinEvent(ChannelDisjoinEvent.Leave(channelId))
                leaveChannelIds.add(channelId.toLong())
            }
        }
        // Both batch calls run after the loop. Because isClose applies to the whole list, one of
        // the two sets is empty.
        _channelRepository.deleteChannelByIdSet(closeChannelIds)
        _channelRepository.leaveChannelByIdSet(leaveChannelIds)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", t)
    }
}
