/*
 * Builds a post-with-creator compound for one post by looking up the creator and preloading the
 * post's spannable text.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound

internal class PostToCompoundSuspendLambda(
    private val post: ChatPostEntity,
    private val manager: AccountManager
) {

    suspend operator fun invoke(): ChatUserPostCompound? {
        // Returns null before any parsing when creatorId is null or the lookup yields null.
        val user = post.creatorId?.let { creatorId ->
            manager.userEntry.queryUser(creatorId)
        } ?: return null
        post.preloadSpannable(manager._spannableParser)
        return ChatUserPostCompound(
            post = post,
            user = user
        )
    }
}
