/*
 * Applies a post deletion: it clears the post from collections and its channel, updates the parent
 * thread when the post was a comment, posts a matching EventBus event, and finally deletes the
 * thread post from the database. A missing channel or post id stops the job before any change,
 * while a later failure is logged and leaves the earlier steps applied.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.PostDeleteEvent
import com.zalvono.dschat.data.vo.chat.PostDeleteVo
import com.zalvono.dschat.ext.orZero
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

class DeletePostJob(
    private val handler: SocketHandler,
    private val tag: String,
    val postDeleteVo: PostDeleteVo
) {
    suspend fun onTask() {
        try {
            val channelId =
                requireNotNull(postDeleteVo.channelId, lazyMessage = { "post channel id is null" })
            val postId = requireNotNull(postDeleteVo.postId, lazyMessage = { "post id is null" })
            handler._collectionRepository.updateCollectionWhenPostDeleted(postId)
            handler.updateChannelWhenPostDeleted(postDeleteVo)
            val threadId = postDeleteVo.threadId.orZero()
            // A thread id other than the post's own means the deleted post was a comment
            if (threadId > 0L && threadId != postId) {
                handler._databaseHelper.decreasePostCommentCount(threadId)
                // Blocks until the thread's latest comments are fetched again, so the Comment
                // event is posted only after that refresh.
                handler._postEntry.fetchLatestCommentList(channelId, listOf(threadId)).blockingSubscribe()
                EventBus.getDefault().post(PostDeleteEvent.Comment(channelId, postId, threadId))
            } else {
                // A thread id equal to the post id, for example 9 and 9, or a zero thread id lands
                // here.
                EventBus.getDefault().post(PostDeleteEvent.Post(channelId, postId, threadId))
            }
            handler._databaseHelper.deleteThreadPost(postId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
