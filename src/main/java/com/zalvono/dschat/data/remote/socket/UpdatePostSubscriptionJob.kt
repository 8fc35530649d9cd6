/*
 * Handles a thread subscribe or unsubscribe pushed over the socket. It posts a
 * ThreadSubscribeEvent on the default EventBus, then registers a per-channel transform with the
 * database helper that updates the channel's subscription state for the post. Updates addressed to
 * other users are ignored. A missing required id or any other error is logged under the tag rather
 * than thrown.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.event.ThreadSubscribeEvent
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import android.util.Log
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

/**
 * [SocketHandler.updatePostSubscriptionJob]
 * Post the thread subscribe event and update the channel's subscription columns
 */
@Suppress("WeakerAccess")
internal fun SocketHandler.updatePostSubscriptionJob(
        tag: String,
        userId: Int?,
        channelId: Int?,
        postId: Long?,
        channelOrderTime: Long?,
        isSubscribing: Boolean,
        triggerUserId: Int?
) {
    try {
        val myUserId = _preferencesHelper.getMyUserId()
        val userId = userId
                ?: throw IllegalArgumentException("user id is null")

        // only handle updates addressed to the current user
        if (myUserId == userId) {
            val channelId = channelId
                    ?: throw IllegalArgumentException("channel id is null")
            val postId = postId
                    ?: throw IllegalArgumentException("post id is null")
            val channelOrderTime = channelOrderTime
                    ?: throw IllegalArgumentException("channel order time is null")
            // For a subscribe, the event depends on who acted. With myUserId 7 and triggerUserId 7
            // it is SelfSubscribe; with triggerUserId 9 it is OtherSubscribe carrying 9. An
            // unsubscribe needs no trigger user.
            val event = if (isSubscribing) {
                val triggerUserId = triggerUserId
                        ?: throw IllegalArgumentException("trigger user id is null")
                if (myUserId == triggerUserId) {
                    ThreadSubscribeEvent.SelfSubscribe(
                            channelId, postId, myUserId)
                } else {
                    ThreadSubscribeEvent.OtherSubscribe(
                            channelId, postId, triggerUserId)
                }
            } else {
                ThreadSubscribeEvent.Unsubscribe(channelId, postId)
            }

            // The event is posted before the channel change is queued, so listeners still receive
            // it if the database step below throws.
            EventBus.getDefault().post(event)
            _databaseHelper.setChannelColumnsChanged {
                // The lambda stored under channelId receives the channel and returns what the
                // subscribe helper derives from it, postId and channelOrderTime.
                this[channelId] = if (isSubscribing) {
                    { channel ->
                        _channelThreadSubscribeHelper.getChannelWhenPostSubscribed(channel, postId, channelOrderTime)
                    }
                } else {
                    { channel ->
                        _channelThreadSubscribeHelper.getChannelWhenPostUnsubscribe(channel, postId, channelOrderTime)
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is passed on rather than logged as a failure.
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
