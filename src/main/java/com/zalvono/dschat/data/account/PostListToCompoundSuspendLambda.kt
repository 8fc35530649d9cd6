/*
 * Pairs posts with their creators' user records, fetched in one batch query, and preloads
 * spannable text for each post kept.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound

internal class PostListToCompoundSuspendLambda(
    private val postList: List<ChatPostEntity>,
    private val manager: AccountManager
) {

    suspend operator fun invoke(): List<ChatUserPostCompound> {
        val creatorIdList = postList.mapNotNull { it.creatorId }
        // Keyed by userId; if ids repeat, the last user wins.
        val userMap = manager.userEntry.queryUserList(creatorIdList).associateBy { it.userId }
        return buildList {
            postList.forEach { post ->
                val user = post.creatorId?.let { userMap[it] }
                // Posts without a creatorId or a found user are skipped.
                if (user != null) {
                    post.preloadSpannable(manager._spannableParser)
                    add(ChatUserPostCompound(post, user))
                }
            }
        }
    }
}
