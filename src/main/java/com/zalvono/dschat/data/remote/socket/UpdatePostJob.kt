/*
 * Stores a post pushed over the socket and announces it: hashtags are saved for the post's
 * channel, the post is merged into its existing database row or built fresh, written back, and
 * then broadcast as a PostUpdateEvent. A missing post or channel id aborts before anything is
 * written, and failures other than cancellation are logged rather than thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.PostUpdateEvent
import com.zalvono.dschat.data.vo.chat.PostVo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CancellationException

class UpdatePostJob(
    private val socketHandler: SocketHandler,
    private val tag: String,
    private val postVo: PostVo
) {

    suspend fun invoke() {
        try {
            val postId = requireNotNull(postVo.postId) { "post id is null" }
            val channelId = requireNotNull(postVo.channelId) { "post channel id is null" }

            // A null or empty hashtag list leaves the channel's stored hashtags untouched.
            postVo.hashtagList?.takeIf { it.isNotEmpty() }?.let {
                socketHandler._channelHashtagRepository.upsertChannelHashtagList(channelId.toLong(), it)
            }

            val existingPost = socketHandler._databaseHelper.queryPost(postId)
            val updatedPost = if (existingPost != null) {
                postVo.attachToChatPostEntity(existingPost)
            } else {
                postVo.toChatPostEntity()
            }

            socketHandler._databaseHelper.setPost(updatedPost)

            EventBus.getDefault().post(PostUpdateEvent.Post(updatedPost))
        } catch (e: CancellationException) {
            // Cancellation propagates; any other failure is only logged.
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
