/*
 * Wraps a post-and-user compound as a channel list row, adding a grouping flag and a reaction
 * emoji map. post, user and viewType are read from the compound on each access.
 */
package com.zalvono.dschat.ui.adapter.recycler

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.ViewType

data class ChannelPostItem(
    val compound: ChatUserPostCompound,
    val isNeedGroup: Boolean,
    val reactionEmojiMap: Map<String, String>,
) : ViewType {
    val post: ChatPostEntity get() = compound.post
    val user: ChatUserEntity get() = compound.user

    override val viewType: Int get() = compound.viewType
}
