package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.util.format.StringFormatType

// Placeholder 1 is the trigger user, 2 the post message, every other one the channel name.
internal class PostVoteDeleteMessageFormatter(
    private val triggerUsername: CharSequence,
    private val post: ChatPostEntity,
    private val boldChannelName: CharSequence,
) : (Int, StringFormatType) -> Any {
    override fun invoke(index: Int, type: StringFormatType): Any {
        return when (index) {
            1 -> triggerUsername
            // The post text goes in as is, not bold; type is ignored for every index.
            2 -> post.message
            else -> boldChannelName
        }
    }
}
