/*
 * Represents a chat user (human, bot or slash command) whose flags and names are all computed from
 * the raw string and id fields. The companion object holds the table and column names, the type,
 * status and bot-type strings those flags compare against, and factories for an empty user and the
 * pseudo-users behind @all and @here mentions. Equality and hashing look only at userId and
 * username, so rows that differ in nickname or avatar still count as equal;
 * equalsWithSameContentInPost adds those checks. displayName and GUEST read string resources
 * through App.getContext(), so that context must be ready before they are used.
 */
package com.zalvono.dschat.data.local.room.entity

import android.content.Context
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.model.UserChatbot
import com.zalvono.dschat.data.local.room.entity.model.UserProfile
import com.zalvono.dschat.data.local.room.entity.model.UserSlash
import com.zalvono.dschat.data.model.Autocomplete
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.Recipient
import com.zalvono.dschat.data.model.TypeChecker
import com.zalvono.dschat.data.model.ViewType
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.builder.HashCodeBuilder

data class ChatUserEntity(
    val userId: Int,
    val dsmUid: Long? = null,
    val botCreatorId: Int? = null,
    val appId: Int? = null,
    val username: String = "",
    val nickname: String = "",
    val status: String = "",
    val type: String = "",
    val humanType: String = "",
    val avatarVersion: Long? = null,
    val createAt: Long? = null,
    val deleteAt: Long? = null,
    val updateAt: Long? = null,
    val isDisabled: Boolean = false,
    val isDeleted: Boolean = false,
    val botType: String = "",
    val hasUrl: Boolean = false,
    val webhookId: String = "",
    val profile: UserProfile? = null,
    val chatbot: UserChatbot? = null,
    val slash: UserSlash? = null
) : BaseChatEntity(),
    ViewType,
    Autocomplete,
    Recipient,
    TypeChecker {
    companion object {
        /**
         * These negative ids mark users built locally by the factories below: createUser defaults
         * to -5, and isMentionAtHere and isMentionAtAll test for -1 and -2.
         */
        const val ID_EMPTY_USER = -5
        const val ID_AT_HERE = -1
        const val ID_AT_ALL = -2

        const val TYPE_HUMAN = "human"
        const val TYPE_BOT = "bot"
        const val TYPE_SLASH = "slash"

        val TAG: String = ChatUserEntity::class.java.simpleName
        /**
         * The label is read from resources on every access, so it follows the current locale and
         * needs the App context.
         */
        val GUEST: String
            get() = App.getContext().getString(R.string.guest)
        const val HUMAN_TYPE_GUEST = "guest"
        const val HUMAN_TYPE_DSM = "dsm"

        const val STATUS_ONLINE = "online"
        const val STATUS_OFFLINE = "offline"
        const val STATUS_DISABLED = "disabled"

        const val BOT_TYPE_SYNOBOT = "synobot"
        const val BOT_TYPE_CHATBOT = "chatbot"
        const val BOT_TYPE_MEET = "meet"

        const val TABLE_NAME = "chat_user"

        const val COLUMN_DSM_UID = "dsm_uid"
        const val COLUMN_BOT_CREATOR_ID = "bot_creator_id"
        const val COLUMN_APP_ID = "app_id"
        const val COLUMN_USERNAME = "username"
        const val COLUMN_NICKNAME = "nickname"
        const val COLUMN_STATUS = "status"
        const val COLUMN_HUMAN_TYPE = "human_type"
        const val COLUMN_CREATE_AT = "create_at"
        const val COLUMN_DELETE_AT = "delete_at"
        const val COLUMN_UPDATE_AT = "update_at"
        const val COLUMN_IS_DISABLED = "is_disabled"
        const val COLUMN_IS_DELETED = "is_deleted"
        const val COLUMN_AVATAR_VERSION = "avatar_version"
        const val COLUMN_BOT_TYPE = "bot_type"
        const val COLUMN_HAS_URL = "has_url"
        const val COLUMN_WEBHOOK_ID = "webhook_id"
        const val COLUMN_PROFILE = "profile"
        const val COLUMN_CHATBOT = "chatbot"
        const val COLUMN_SLASH = "slash"

        @JvmStatic
        @JvmOverloads
        fun createUser(userId: Int = ID_EMPTY_USER) = ChatUserEntity(userId)

        /**
         * This mention pseudo-user keeps an empty type, so isHuman, isBot and isSupportedType are
         * all false for it; only userId, the username "all" and the localized display name are
         * set.
         */
        @JvmStatic
        fun createAtAllUser(context: Context) =
            ChatUserEntity(
                userId = ID_AT_ALL,
                username = "all",
                profile = UserProfile(displayName = context.getString(R.string.at_channel))
            )

        @JvmStatic
        fun createAtHereUser(context: Context) = ChatUserEntity(
            userId = ID_AT_HERE,
            username = "here",
            profile = UserProfile(displayName = context.getString(R.string.at_here))
        )
    }

    val isOnline: Boolean
        get() = status == STATUS_ONLINE
    val isOffline: Boolean
        get() = status == STATUS_OFFLINE
    @Deprecated(message = "Use UserStatusHelper.isUserActivatedHuman instead")
    val isActivatedHuman: Boolean
        get() = isHuman && isActivated
    val isActivated: Boolean
        get() = !isDeleted && !isDisabled
    val isChatbot: Boolean
        get() = botType == BOT_TYPE_CHATBOT
    @Deprecated(message = "Use UserStatusHelper.isUserActivatedChatbot instead")
    val isActivatedChatbot: Boolean
        get() = isChatbot && isActivated
    val isSynobot: Boolean
        get() = botType == BOT_TYPE_SYNOBOT
    val isMeetBot: Boolean
        get() = botType == BOT_TYPE_MEET
    val isSlashCommand: Boolean
        get() = botType == TYPE_SLASH
    val isBot: Boolean
        get() = type == TYPE_BOT
    val isHuman: Boolean
        get() = type == TYPE_HUMAN
    val isGuest: Boolean
        get() = humanType == HUMAN_TYPE_GUEST
    val isMentionAtAll: Boolean
        get() = userId == ID_AT_ALL
    val isMentionAtHere: Boolean
        get() = userId == ID_AT_HERE

    /**
     * The flag is declared in the class body, not the constructor, so data-class copy() resets it
     * to false and equals ignores it.
     */
    var hasNotInChannelHeader = false

    /**
     * When username is empty this falls back to nickname, for example username "" and nickname
     * "Ann" give "Ann"; casualName tries the two fields in the opposite order.
     */
    val formalName: String
        get() = if (username.isEmpty()) nickname else username
    val casualName: String
        get() = if (nickname.isEmpty()) username else nickname
    val concatName: String
        get() = username + nickname
    open val displayName: String
        get() {
            if (isBot) {
                return nickname
            }

            if (isHuman && !isGuest) {
                return if (nickname.isNotEmpty()) {
                    App.getContext().getString(R.string.formatted_with_parentheses, nickname, username)
                } else {
                    username
                }
            }
            // This is the guest branch, which also covers types that are neither human nor bot.
            // With no nickname, everything up to the first GUEST label is cut from the username.
            // If the label is absent, substringAfter returns the whole username. The label is then
            // appended after a space.
            return (if (nickname.isEmpty()) {
                username.substringAfter(GUEST)
            } else {
                nickname
            }) + " $GUEST"
        }
    override val recipientName: String
        get() = displayName

    fun getPreferredName(preferFormat: PreferUsernameFormat): String {
        return when (preferFormat) {
            PreferUsernameFormat.USERNAME -> formalName
            PreferUsernameFormat.NICKNAME -> casualName
        }
    }

    override val viewType: Int
        get() = ViewType.USER

    /**
     * Only human and bot count as supported, so slash-type users and the mention pseudo-users
     * return false.
     */
    override fun isSupportedType(): Boolean =
        type == TYPE_HUMAN || type == TYPE_BOT

    val isConferenceSlashCommand: Boolean
        get() = false

    /**
     * An explicit super qualifier selects the showName implementation inherited from Recipient.
     */
    override val showName: CharSequence
        get() = super<Recipient>.showName

    /**
     * This replaces the data-class equals, which would compare every constructor field, with a
     * check on identity, userId and username only.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is ChatUserEntity) {
            false
        } else {
            userId == other.userId && username == other.username
        }
    }

    /**
     * A user whose nickname or avatarVersion changed is still equals() to the old row, but this
     * check returns false.
     */
    fun equalsWithSameContentInPost(other: ChatUserEntity): Boolean {
        return equals(other) &&
            avatarVersion == other.avatarVersion &&
            nickname == other.nickname
    }

    /**
     * The hash covers exactly the two fields equals compares, so equal users get equal hashes;
     * HashCodeBuilder requires both seed numbers to be odd.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 31)
            .append(userId)
            .append(username)
            .toHashCode()
    }

    override fun toString(): String {
        return "@$username"
    }
}
