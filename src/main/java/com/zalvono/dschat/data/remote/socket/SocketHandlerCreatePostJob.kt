/*
 * Handles a post-created socket event in order: channel update, optional meeting-room upsert,
 * event-bus notice for comments, parent refresh when the comment is in the entered channel, then
 * saving the post and its channel hashtags; a failure skips the remaining steps.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.CommentEvent
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.ext.orZero
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CancellationException

internal suspend fun SocketHandler.createPostJob(tag: String, postVo: PostVo) {
    runCatching {
        // A missing channel or post id ends the job quietly, with no log.
        val channelId = postVo.channelId ?: return@runCatching
        val postId = postVo.postId ?: return@runCatching
        val threadId = postVo.threadId.orZero()

        updateChannelWhenPostCreated(postVo)

        val postEntity = postVo.toChatPostEntity()

        upsertMeetingRoomIfNeeded(postEntity, channelId)

        // For example, thread 7 on post 9 is a comment, while thread 0 or thread 7 on post 7 is
        // not.
        val isComment = threadId > 0 && threadId != postId
        if (isComment) {
            EventBus.getDefault().post(CommentEvent.Create(postEntity))
        }

        if (_preferencesHelper.enteredChannelId == channelId && isComment) {
            updateParentPostWhenCommentPostCreatedIfPresent(channelId, postId, threadId)
        }

        _databaseHelper.setPost(postEntity)

        val channelHashtagList = postVo.hashtagList.orEmpty()
        _channelHashtagRepository.upsertChannelHashtagList(
            channelId.toLong(),
            channelHashtagList,
        )
    }.onFailure { error ->
        // Cancellation is propagated, other failures are only logged
        if (error is CancellationException) throw error
        Log.e(SocketHandler.TAG, "$tag failed: ", error)
    }
}
