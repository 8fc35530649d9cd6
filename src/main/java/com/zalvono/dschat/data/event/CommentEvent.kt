/*
 * Comment events that carry the chat post entity that was created or updated.
 */
package com.zalvono.dschat.data.event

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

sealed interface CommentEvent {
    data class Create(val post: ChatPostEntity) : CommentEvent
    data class Update(val post: ChatPostEntity) : CommentEvent
}
