/*
 * Holds the payload of a system post, which Gson fills from snake_case JSON keys through the
 * SerializedName annotations. Nullable identifiers, names and lists sit in private backing
 * properties. Public getters read them each time, turning a null list or name into an empty one
 * and passing numeric ids through orZero. getTriggerUsername turns the triggering user into
 * display text. The companion object holds the event strings that `event` carries and a set of
 * PARAM names.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero

data class PostSystem(
        @SerializedName("event")
        val event: String = "",
        @SerializedName("trigger_user_id")
        val triggerUserId: Int? = null,
        @SerializedName("target_user_ids")
        private val _targetUserIdList: List<Int>? = null,
        @SerializedName("channel_id")
        private val _channelId: Int? = null,
        @SerializedName("team_id")
        val teamId: Long? = null,
        @SerializedName("post_id")
        private val _postId: Long? = null,
        @SerializedName("thread_id")
        private val _threadId: Long? = null,
        @SerializedName("channel_name")
        private val _channelName: String? = null,
        @SerializedName("team_name")
        val teamName: String? = null,
        @SerializedName("effective_user_id")
        val effectiveUserId: Int? = null,
        @SerializedName("members")
        private val _memberIdList: List<Int>? = null,
        @SerializedName("extra")
        val extra: PostSystemExtra? = null
) {
    /**
     * These getters are computed on every access rather than stored, so a missing JSON list or
     * name reads as empty instead of null.
     */
    val targetUserIdList: List<Int>
        get() = _targetUserIdList ?: emptyList()
    val channelId: Int
        get() = _channelId.orZero()
    val postId: Long
        get() = _postId.orZero()
    val threadId: Long
        get() = _threadId.orZero()
    val channelName: String
        get() = _channelName ?: ""
    val memberIdList: List<Int>
        get() = _memberIdList ?: emptyList()

    /**
     * Picks the name in three steps. It uses the user's preferred name when `user` is non-null and
     * getPreferredName returns non-null. Otherwise it uses extra's username, and if that is null
     * or empty it falls back to the localized system-user string. Example: user null and
     * extra.username "" gives sys_msg_system_user.
     */
    fun getTriggerUsername(context: Context, user: ChatUserEntity?, preferUsernameFormat: PreferUsernameFormat) =
            user?.getPreferredName(preferUsernameFormat)
                    ?: extra?.username.orEmpty().ifEmpty { context.getString(R.string.sys_msg_system_user) }

    companion object {
        const val USER_ID_ADMIN = -1
        /* event */
        const val EVENT_CHANNEL_MEMBER_GROUP_CREATE = "channel.member_group.create"
        const val EVENT_CHANNEL_MEMBER_GROUP_DELETE = "channel.member_group.delete"
        const val EVENT_TEAM_MEMBER_GROUP_DELETE = "team.member_group.delete"
        const val EVENT_TEAM_MEMBER_GROUP_CREATE = "team.member_group.create"
        const val EVENT_CHANNEL_JOIN = "channel.join"
        const val EVENT_CHANNEL_DISJOIN = "channel.disjoin"
        const val EVENT_CHANNEL_CLOSE = "channel.close"
        const val EVENT_CHANNEL_UPDATE = "channel.update"
        const val EVENT_CHANNEL_ARCHIVE_SYNOBOT = "channel.archive.synobot"
        const val EVENT_CHANNEL_ARCHIVE = "channel.archive"
        const val EVENT_CHANNEL_KICK = "channel.kick"
        const val EVENT_POST_PIN = "post.pin"
        const val EVENT_WELCOME_MESSAGE = "welcome.message"
        const val EVENT_WELCOME_NATIVEAPP = "welcome.nativeapp"
        const val EVENT_TEAM_KICK = "team.kick"
        const val EVENT_USER_DELETE = "user.delete"
        const val EVENT_TEAM_DELETE = "team.delete"
        const val EVENT_BOT_RESET = "bot.reset"
        const val EVENT_BOT_SET_DISABLED = "bot.set_disabled"
        const val EVENT_COMMAND_RESP = "command.resp"
        const val EVENT_BOT_ADD = "bot.add"
        const val EVENT_BOT_DELETE = "bot.delete"
        const val EVENT_POST_DELETE_BY_CHANNEL_OWNER = "post.delete_by_channel_owner"
        const val EVENT_POST_VOTE_CLOSE = "post.vote.close"
        const val EVENT_POST_VOTE_DELETE = "post.vote.delete"
        const val EVENT_POST_VOTE_UPDATE = "post.vote.update"

        /* param */
        val PARAM_EVENT = "event"
        /**
         * Each PARAM value equals a Kotlin property name in the constructor, including the
         * underscored private ones such as "_channelId", and not the JSON key. Renaming a
         * constructor property would leave the matching constant out of step.
         */
        val PARAM_TRIGGER_USER_ID = "triggerUserId"
        val PARAM_TARGET_USER_ID_LIST = "_targetUserIdList"
        val PARAM_CHANNEL_ID = "_channelId"
        val PARAM_TEAM_ID = "teamId"
        val PARAM_POST_ID = "_postId"
        val PARAM_THREAD_ID = "_threadId"
        val PARAM_CHANNEL_NAME = "_channelName"
        val PARAM_TEAM_NAME = "teamName"
        val PARAM_EFFECTIVE_USER_ID = "effectiveUserId"
        val PARAM_MEMBER_ID_LIST = "_memberIdList"
        val PARAM_EXTRA = "extra"
    }
}
