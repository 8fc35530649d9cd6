/*
 * Models one chat channel or conversation kept in the local database, forwarding every persisted
 * field to RemoteChatChannelEntity and adding channelOrderTime on top. Because a data class copy()
 * rebuilds only constructor properties, each update* method and fetchFromChannelVo pass their
 * result through keepLocal, which carries the body-declared fields over from the old instance.
 * Derived values such as isHidden, isGeneral, badgeCount and updatedTime are recomputed on every
 * read from the stored fields. The companion holds reserved channel ids, the parameter keys and
 * the factories for placeholder channels.
 */
package com.zalvono.dschat.data.local.room.entity

import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatChannelEntity
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.data.model.isHumanConversation
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.data.model.isPublic
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.ext.orZero

/**
 * A channel or conversation row of chat_channel. The constructor parameter names are the PARAM_*
 * names that ChannelVo maps its fields onto. teamName, userList and lastFailedPostAt are not stored.
 */
data class ChatChannelEntity(
    override val channelId: Int,
    override val channelTabId: Long? = null,
    override val creatorId: Int? = null,
    override val name: String = "",
    override val type: String = "",
    override val purpose: String = "",
    override val lastPostAt: Long? = null,
    override val unread: Int? = null,
    override val unreadMention: Int? = null,
    override val unreadComment: Int? = null,
    override val unreadMentionComment: Int? = null,
    override val lastHideAt: Long? = null,
    override val lastViewAt: Long? = null,
    override val totalMemberCount: Int? = null,
    override val isJoined: Boolean = false,
    override val isStar: Boolean = false,
    override val subscribeList: List<Long> = listOf(),
    override val lastViewCommentAt: Long? = null,
    override val preference: ChannelPreference = ChannelPreference(),
    override val unreadThreadMap: Map<Long, Int> = mapOf(),
    override val unreadThreadMentionMap: Map<Long, Int> = mapOf(),
    override val hideGlobalAt: Long? = null,
    override val teamId: Long? = null,
    override val role: String? = null,
    override val isSystem: Boolean = false,
    override val createAt: Long? = null,
    override val memberIdList: List<Int> = listOf(),
    val channelOrderTime: Long = 0L,
) : RemoteChatChannelEntity(
    channelId, channelTabId, creatorId, name, type, purpose, lastPostAt, unread, unreadMention,
    unreadComment, unreadMentionComment, lastHideAt, lastViewAt, totalMemberCount, isJoined, isStar,
    subscribeList, lastViewCommentAt, preference, unreadThreadMap, unreadThreadMentionMap,
    hideGlobalAt, teamId, role, isSystem, createAt, memberIdList
) {
    // Set from ChannelVo.teamName in fetchFromChannelVo and carried across copies by keepLocal;
    // empty until then.
    var teamName: String = ""
    // Filled by loadMemberUserList; empty by default and after construction.
    var userList: List<ChatUserEntity> = listOf()
    /** Creation time of the newest post that failed to send here; 0 when none failed. */
    var lastFailedPostAt: Long = 0L

    // Zero and negative times both read as no failed post.
    val hasFailedPost: Boolean
        get() = lastFailedPostAt > 0

    val displayName: String
        get() = name

    // Each of these properties calls the same-named extension function from data.model on every
    // read, so it follows the current field values rather than a cached result.
    val isAnonymous get() = isAnonymous()
    val isChatbot get() = isChatbot()
    val isGroup get() = isGroup()
    val isSynobot get() = isSynobot()
    val isPublic get() = isPublic()
    val isPrivate get() = isPrivate()
    val isPublicOrPrivate get() = isPublicOrPrivate()
    val isConversation get() = isConversation()
    val isHumanConversation get() = isHumanConversation()
    val isOwner get() = isOwner()

    /** A positive lastHideAt means the channel is hidden from the list. */
    val isHidden: Boolean
        get() = lastHideAt.orZero() > 0

    // isGeneral checks this first, so channel 2 is never general even with isSystem set; channel 5
    // with isSystem true is general, and channel 1 is general whatever isSystem holds.
    val isRandom: Boolean
        get() = channelId == ID_RANDOM

    /** The team's default channel, created by the system with the team. */
    val isGeneral: Boolean
        get() = !isRandom && (channelId == ID_GENERAL || isSystem)

    // Mention counts are not added: unread 3, unreadComment 2 and unreadMention 4 give 5.
    val badgeCount: Int
        get() = unread.orZero() + unreadComment.orZero()

    // Takes the latest of the three times, so channelOrderTime 0, lastPostAt 500 and createAt 100
    // give 500.
    val updatedTime: Long
        get() = maxOf(channelOrderTime, lastPostAt.orZero(), createAt.orZero())

    /** Conversations carry their member ids; channels only a member count. */
    fun isMemberIdListPresented() = isConversation()

    // Follows list order and returns null when the list is empty or holds only myUserId.
    fun getFirstOtherMemberId(myUserId: Int): Int? = memberIdList.firstOrNull { it != myUserId }

    // Changes this instance in place instead of returning a copy.
    fun loadMemberUserList(userIdMap: Map<Int, ChatUserEntity>) {
        // Keeps memberIdList order and skips ids absent from userIdMap, so ids [4, 7, 9] with only
        // 4 and 9 known give two users.
        userList = memberIdList.mapNotNull { userIdMap[it] }
    }

    // Each update* returns a new entity with one field changed plus this instance's in-memory
    // fields; this instance itself is not modified.
    fun updateChannelId(channelId: Int) = copy(channelId = channelId).keepLocal(this)

    fun updateLastHideAt(lastHideAt: Long) = copy(lastHideAt = lastHideAt).keepLocal(this)

    fun updateRole(role: String) = copy(role = role).keepLocal(this)

    fun updatePreference(preference: ChannelPreference) = copy(preference = preference).keepLocal(this)

    fun updateHideGlobalAt(hideGlobalAt: Long) = copy(hideGlobalAt = hideGlobalAt).keepLocal(this)

    fun updateIsStar(isStar: Boolean) = copy(isStar = isStar).keepLocal(this)

    fun updateChannelOrderTime(channelOrderTime: Long) = copy(channelOrderTime = channelOrderTime).keepLocal(this)

    // Sets totalMemberCount from the same list so the two agree, e.g. ids [4, 7, 9] give a count
    // of 3.
    fun updateMemberIdListAndCount(memberIdList: List<Int>) =
        copy(memberIdList = memberIdList, totalMemberCount = memberIdList.size).keepLocal(this)

    /** Overwrites the fields that [channelVo] carries and keeps the rest. */
    fun fetchFromChannelVo(channelVo: ChannelVo): ChatChannelEntity =
        channelVo.attachToModel(this).keepLocal(this).also { entity ->
            channelVo.teamName?.let { entity.teamName = it }
        }

    // Sets fields on the receiver, the fresh copy, from the old instance and returns that copy;
    // fetchFromChannelVo runs it before applying the VO's teamName, so a null teamName in the VO
    // keeps the old one.
    private fun keepLocal(from: ChatChannelEntity) = also {
        it.teamName = from.teamName
        it.userList = from.userList
        it.lastFailedPostAt = from.lastFailedPostAt
    }

    companion object {
        const val TABLE_NAME = "chat_channel"
        /**
         * Id given to the placeholder channel built by createEmptyChannel() without arguments.
         */
        const val ID_EMPTY_CHANNEL = -100
        /**
         * Fixed ids that isGeneral and isRandom compare against.
         */
        const val ID_GENERAL = 1
        const val ID_RANDOM = 2

        const val PARAM_CHANNEL_ID = "channelId"
        const val PARAM_CHANNEL_TAB_ID = "channelTabId"
        const val PARAM_CREATOR_ID = "creatorId"
        const val PARAM_NAME = "name"
        const val PARAM_TYPE = "type"
        const val PARAM_PURPOSE = "purpose"
        const val PARAM_LAST_POST_AT = "lastPostAt"
        const val PARAM_UNREAD = "unread"
        const val PARAM_UNREAD_MENTION = "unreadMention"
        const val PARAM_UNREAD_COMMENT = "unreadComment"
        const val PARAM_UNREAD_MENTION_COMMENT = "unreadMentionComment"
        const val PARAM_LAST_HIDE_AT = "lastHideAt"
        const val PARAM_LAST_VIEW_AT = "lastViewAt"
        const val PARAM_TOTAL_MEMBER_COUNT = "totalMemberCount"
        const val PARAM_IS_JOINED = "isJoined"
        const val PARAM_IS_STAR = "isStar"
        const val PARAM_SUBSCRIBE_LIST = "subscribeList"
        const val PARAM_LAST_VIEW_COMMENT_AT = "lastViewCommentAt"
        const val PARAM_PREFERENCE = "preference"
        const val PARAM_UNREAD_THREAD_MAP = "unreadThreadMap"
        const val PARAM_UNREAD_THREAD_MENTION_MAP = "unreadThreadMentionMap"
        const val PARAM_HIDE_GLOBAL_AT = "hideGlobalAt"
        const val PARAM_TEAM_ID = "teamId"
        const val PARAM_ROLE = "role"
        const val PARAM_IS_SYSTEM = "isSystem"
        const val PARAM_CREATE_AT = "createAt"
        const val PARAM_MEMBER_ID_LIST = "memberIdList"
        /**
         * The only key for a field that is not passed on to RemoteChatChannelEntity.
         */
        const val PARAM_CHANNEL_ORDER_TIME = "channelOrderTime"

        @JvmStatic
        fun createEmptyChannel() = createEmptyChannel(ID_EMPTY_CHANNEL)

        /**
         * Only the id is set; every other field takes its default, such as empty name and type and
         * null counts.
         */
        @JvmStatic
        fun createEmptyChannel(channelId: Int) = ChatChannelEntity(channelId)
    }
}
