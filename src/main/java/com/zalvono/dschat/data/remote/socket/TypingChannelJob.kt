/*
 * Turns a channel typing event into a ChannelEvent posted on the default EventBus. An empty thread
 * map posts an empty user list. Otherwise only the ids under key 0L are used: the current user is
 * removed, and the remaining ids are looked up as users in the database.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.ChannelEvent
import com.zalvono.dschat.data.vo.chat.ChannelTypingVo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CancellationException

class TypingChannelJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val typingVo: ChannelTypingVo
) {
    fun execute() {
        try {
            // A null channel id drops the event without logging or posting.
            typingVo.channelId?.let { channelId ->
                if (typingVo.threadTypingUserIdMap.isEmpty()) {
                    // nobody is typing
                    EventBus.getDefault().post(ChannelEvent.typing(channelId, listOf()))
                } else {
                    // If key 0L is missing or its list is empty, nothing is posted, even when
                    // other keys hold typing users.
                    typingVo.threadTypingUserIdMap[0L]?.let { userIdList ->
                        if (userIdList.isNotEmpty()) {
                            // Converting to a set collapses duplicate ids before the current
                            // user's id is subtracted.
                            val filterMe = userIdList.toSet() - handler._preferencesHelper.myUserId
                            val userList = handler._databaseHelper.queryUserList(filterMe.toList())
                            EventBus.getDefault().post(ChannelEvent.typing(channelId, userList))
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
