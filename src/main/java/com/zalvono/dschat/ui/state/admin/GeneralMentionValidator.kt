/*
 * Decides how many members a general mention may reach: newInstance returns either NoLimit or a
 * Limit, and callers check member counts through Limit.validate.
 */
package com.zalvono.dschat.ui.state.admin

/**
 * Validator for the max member count which can be notified by general mentions.
 */
sealed interface GeneralMentionValidator {

    data class Limit(val limit: Int) : GeneralMentionValidator {
        fun validate(memberCount: Int): Boolean {
            return memberCount <= limit
        }
    }

    data object NoLimit : GeneralMentionValidator

    companion object {
        fun newInstance(
            channelId: Int,
            mentionBlockMemberLimit: Int,
            mentionBlockChannelWhitelist: Set<Long>
        ): GeneralMentionValidator {
            // A zero limit means no limit. For example, limit 50 with channel 3 not whitelisted
            // gives Limit(50), which accepts 50 members and rejects 51.
            return if (mentionBlockMemberLimit != 0 &&
                channelId.toLong() !in mentionBlockChannelWhitelist
            ) {
                Limit(limit = mentionBlockMemberLimit)
            } else {
                NoLimit
            }
        }
    }
}
