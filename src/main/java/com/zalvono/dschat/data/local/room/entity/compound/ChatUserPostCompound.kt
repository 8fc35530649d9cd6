/*
 * Pairs a post with its user and takes its view type from the post. updatePost returns a copy with
 * the new post and the same user.
 */
package com.zalvono.dschat.data.local.room.entity.compound

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ViewType

data class ChatUserPostCompound(
        val post: ChatPostEntity,

        val user: ChatUserEntity
) : ViewType {

    override val viewType: Int
        get() = post.viewType

    fun updatePost(post: ChatPostEntity) = copy(post = post)
}
