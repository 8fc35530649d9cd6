/*
 * Decides whether a post belongs in the same group as the post before it. Both must be created,
 * share a creator, lie at most three minutes apart on the same date and, when both are system
 * posts, share an effective user id.
 */
package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.ChatUtil
import com.zalvono.dschat.util.DateTimeUtil
import javax.inject.Inject

@UserScope
class ChannelPostHelper @Inject constructor() {

    fun computeIsNeedGroup(prev: ChatPostEntity?, curr: ChatPostEntity): Boolean {
        // A null previous post, an uncreated current post, or one that has bookmarks never groups.
        if (prev == null || !curr.isCreated() || curr.bookmarkIdList.isNotEmpty()) return false
        val senderId = prev.creatorId ?: return false
        val currSenderId = curr.creatorId ?: return false
        val prevCreatedAt = prev.createAt ?: return false
        val currCreatedAt = curr.createAt ?: return false

        if (curr.system != null) return false

        // effective user ids only matter when both posts are system posts
        val shouldCompareEffectiveUserId = prev.isSystem().and(curr.isSystem())
        val isSameEffectiveUserId = if (shouldCompareEffectiveUserId) {
            ChatUtil.effectiveUserId(prev) == ChatUtil.effectiveUserId(curr)
        } else {
            true
        }
        // Timestamps are compared in milliseconds: a gap of 180000 still groups and 180001 does
        // not.
        val lessThanOrEqualsThreeMinutes = currCreatedAt.minus(prevCreatedAt) <= THREE_MINS
        return prev.isCreated()
            .and(senderId == currSenderId)
            .and(isSameEffectiveUserId)
            .and(lessThanOrEqualsThreeMinutes)
            .and(DateTimeUtil.isSameDate(leftTimestamp = currCreatedAt, rightTimestamp = prevCreatedAt))
    }

    companion object {
        private const val THREE_MINS = 1000L * 60 * 3
    }
}
