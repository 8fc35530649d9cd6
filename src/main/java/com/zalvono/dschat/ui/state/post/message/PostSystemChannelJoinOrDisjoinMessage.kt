/*
 * Chooses a plurals resource id for a join, leave, invite or kick system message from four inputs:
 * whether a trigger user is present, whether it is the crowd form, the scope, and join versus
 * leave. Instances are used only as map keys. Equality and hashing cover all four fields, so a key
 * built at lookup time matches the stored key with the same values. The companion's lazily built
 * map has one entry for each of the 24 combinations (2 × 2 × 3 scopes × 2), and the lookup
 * function builds a key and reads that map.
 */
package com.zalvono.dschat.ui.state.post.message

import com.zalvono.dschat.R
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.state.post.message.PrincipalScope.CHANNEL
import com.zalvono.dschat.ui.state.post.message.PrincipalScope.CHAT
import com.zalvono.dschat.ui.state.post.message.PrincipalScope.TEAM
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Private, so instances come only from the companion, both for the map keys and for the keys built
 * at lookup time.
 */
class PostSystemChannelJoinOrDisjoinMessage private constructor(
    val hasTriggerUser: Boolean,
    val isOverCrowd: Boolean,
    val scope: PrincipalScope,
    val isJoin: Boolean,
) {
    /**
     * Compares all four fields. It must agree with hashCode, because the map lookup relies on
     * both.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PostSystemChannelJoinOrDisjoinMessage) return false
        if (other === this) return true
        return hasTriggerUser == other.hasTriggerUser
                && isOverCrowd == other.isOverCrowd
                && scope == other.scope
                && isJoin == other.isJoin
    }

    // Values are appended boxed, so HashCodeBuilder uses their own hashCode()
    override fun hashCode(): Int =
        HashCodeBuilder(17, 31).apply {
            // None of these four values is a CharSequence, so each one goes through
            // append(Object). Changing a field's type or the order here changes the hash, but
            // lookups still work as long as equals matches.
            arrayOf<Any>(hasTriggerUser, isOverCrowd, scope, isJoin).forEach {
                if (it is CharSequence) append(it.toString()) else append(it)
            }
        }.build()

    companion object {
        // Built on the first read of value and reused after that. Each scope has eight entries,
        // one for each combination of the three boolean flags.
        private val channelJoinOrDisjoinPluralsResMap: Lazy<Map<PostSystemChannelJoinOrDisjoinMessage, Int>> =
            unsafeLazy {
                mapOf(
                    PostSystemChannelJoinOrDisjoinMessage(true, true, TEAM, true) to R.plurals.sys_team_invite_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, true, TEAM, false) to R.plurals.sys_team_kick_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, TEAM, true) to R.plurals.sys_team_invite_joined,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, TEAM, false) to R.plurals.sys_team_kick,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, TEAM, true) to R.plurals.sys_team_user_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, TEAM, false) to R.plurals.sys_team_leave_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, TEAM, true) to R.plurals.sys_team_user_joined,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, TEAM, false) to R.plurals.sys_team_leave,
                    PostSystemChannelJoinOrDisjoinMessage(true, true, CHANNEL, true) to R.plurals.sys_channel_invite_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, true, CHANNEL, false) to R.plurals.sys_channel_kick_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, CHANNEL, true) to R.plurals.sys_channel_invite_joined,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, CHANNEL, false) to R.plurals.sys_channel_kick,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, CHANNEL, true) to R.plurals.sys_channel_user_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, CHANNEL, false) to R.plurals.sys_channel_leave_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, CHANNEL, true) to R.plurals.sys_channel_user_joined,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, CHANNEL, false) to R.plurals.sys_channel_leave,
                    PostSystemChannelJoinOrDisjoinMessage(true, true, CHAT, true) to R.plurals.sys_chat_invite_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, true, CHAT, false) to R.plurals.sys_chat_kick_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, CHAT, true) to R.plurals.sys_chat_invite_joined,
                    PostSystemChannelJoinOrDisjoinMessage(true, false, CHAT, false) to R.plurals.sys_chat_kick,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, CHAT, true) to R.plurals.sys_chat_user_joined_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, true, CHAT, false) to R.plurals.sys_chat_leave_crowd,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, CHAT, true) to R.plurals.sys_chat_user_joined,
                    PostSystemChannelJoinOrDisjoinMessage(false, false, CHAT, false) to R.plurals.sys_chat_leave,
                )
            }

        // Example: (true, false, CHANNEL, true) gives R.plurals.sys_channel_invite_joined. Every
        // combination has an entry, so a non-null scope always finds a value, and orZero handles
        // the map's nullable result.
        fun getChannelJoinOrDisjoinMessageRes(
            hasTriggerUser: Boolean,
            isOverCrowd: Boolean,
            scope: PrincipalScope,
            isJoin: Boolean,
        ): Int =
            PostSystemChannelJoinOrDisjoinMessage(hasTriggerUser, isOverCrowd, scope, isJoin)
                .let { channelJoinOrDisjoinPluralsResMap.value[it] }
                .orZero()
    }
}
