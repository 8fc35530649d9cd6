package com.zalvono.dschat.widget.span

import android.view.View
import com.zalvono.dschat.data.event.PostEvent
import org.greenrobot.eventbus.EventBus

/**
 * Text of a system message that refers to a post; a click posts a [PostEvent] that jumps to it,
 * in another channel when [event] is [PostEvent.ACTION_JUMP_CHANNEL], else in this one.
 */
class PostSpan(
    clickableKey: String,
    val event: String,
    val postId: Long,
    val threadId: Long,
    val channelId: Int,
) : BaseUrlSpan(clickableKey, false) {

    override fun onClick(widget: View) {
        EventBus.getDefault().post(
            when {
                event == PostEvent.ACTION_JUMP_CHANNEL -> PostEvent.jumpChannel(channelId, postId, threadId)
                threadId != 0L && threadId != postId -> PostEvent.jumpThread(postId, threadId)
                else -> PostEvent.jump(postId)
            }
        )
    }
}
