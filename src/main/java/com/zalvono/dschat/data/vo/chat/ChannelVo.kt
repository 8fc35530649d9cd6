/*
 * Maps a channel record read from JSON through Gson field names onto the local ChatChannelEntity.
 * Every property is nullable with a null default, so a missing key leaves that property null. Both
 * conversions pass paramValue to ReflectiveModelMapper, which asks for values by entity parameter
 * name. toChatChannelEntity builds a new entity, while attachToModel starts from an existing one.
 * paramValue is the one table that links entity parameter names to these properties, so a new
 * entity column also needs a branch there.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import com.zalvono.dschat.data.vo.chat.delegate.IModelAttachable

/**
 * When reading, each SerializedName with an alternate accepts either the snake_case key or the
 * camelCase key, and written JSON uses the snake_case key. Properties without an alternate, such
 * as name, type or members, match only a single key.
 */
data class ChannelVo(
    @SerializedName(value = "channel_id", alternate = ["channelId"]) val channelId: Int? = null,
    @SerializedName(value = "channel_tab_id", alternate = ["channelTabId"]) val channelTabId: Long? = null,
    @SerializedName(value = "creator_id", alternate = ["creatorId"]) val creatorId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("purpose") val purpose: String? = null,
    @SerializedName(value = "last_post_at", alternate = ["lastPostAt"]) val lastPostAt: Long? = null,
    @SerializedName("unread") val unread: Int? = null,
    @SerializedName(value = "unread_mention", alternate = ["unreadMention"]) val unreadMention: Int? = null,
    @SerializedName(value = "last_hide_at", alternate = ["lastHideAt"]) val lastHideAt: Long? = null,
    @SerializedName(value = "last_view_at", alternate = ["lastViewAt"]) val lastViewAt: Long? = null,
    @SerializedName(value = "total_member_count", alternate = ["totalMemberCount"]) val totalMemberCount: Int? = null,
    @SerializedName(value = "is_joined", alternate = ["isJoined"]) val isJoined: Boolean? = null,
    @SerializedName(value = "is_star", alternate = ["isStar"]) val isStar: Boolean? = null,
    @SerializedName("members") val memberIdList: List<Int>? = null,
    @SerializedName(value = "unread_mention_comment", alternate = ["unreadMentionComment"]) val unreadMentionComment: Int? = null,
    @SerializedName(value = "unread_comment", alternate = ["unreadComment"]) val unreadComment: Int? = null,
    @SerializedName("subscribes") val subscribeList: List<Long>? = null,
    @SerializedName(value = "last_view_comment_at", alternate = ["lastViewCommentAt"]) val lastViewCommentAt: Long? = null,
    @SerializedName("preferences") val notificationPreferenceVo: ChannelPreferenceVo.NotificationPreferenceVo? = null,
    @SerializedName(value = "unread_thread", alternate = ["unreadThread"]) val unreadThreadMap: Map<Long, Int>? = null,
    @SerializedName(value = "unread_thread_mention", alternate = ["unreadThreadMention"]) val unreadThreadMentionMap: Map<Long, Int>? = null,
    @SerializedName(value = "hide_global_at", alternate = ["hideGlobalAt"]) val hideGlobalAt: Long? = null,
    @SerializedName(value = "team_id", alternate = ["teamId"]) val teamId: Long? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName(value = "is_system", alternate = ["isSystem"]) val isSystem: Boolean? = null,
    @SerializedName(value = "channel_order_time", alternate = ["channelOrderTime"]) val channelOrderTime: Long? = null,
    @SerializedName(value = "create_at", alternate = ["createAt"]) val createAt: Long? = null,
    @SerializedName(value = "team_name", alternate = ["teamName"]) val teamName: String? = null,
) : BasicVo(), IModelAttachable<ChatChannelEntity> {

    // Hands the given entity and paramValue to ReflectiveModelMapper.copy and returns whatever
    // copy returns. The declared IllegalArgumentException comes from that mapping step, not from
    // this class.
    @Throws(IllegalArgumentException::class)
    override fun attachToModel(model: ChatChannelEntity): ChatChannelEntity =
        ReflectiveModelMapper.copy(model, ::paramValue)

    // Builds a fresh entity from the values paramValue supplies, then sets teamName on the result
    // separately.
    @Throws(IllegalArgumentException::class)
    fun toChatChannelEntity(): ChatChannelEntity =
        ReflectiveModelMapper
            .create(ChatChannelEntity::class, ::paramValue)
            .apply {
                // teamName has no branch in paramValue, so it is assigned here after construction.
                // A null team name becomes the empty string: teamName = null gives "", and "Sales"
                // stays "Sales".
                this.teamName = this@ChannelVo.teamName ?: ""
            }

    // Supplies the value for each entity constructor parameter by name.
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        // Each branch compares the requested name with an entity constant, and the first match
        // wins. Any name without a branch falls through to else and yields null, the same value an
        // unset property would give.
        ChatChannelEntity.PARAM_CHANNEL_ID -> channelId
        ChatChannelEntity.PARAM_CHANNEL_TAB_ID -> channelTabId
        ChatChannelEntity.PARAM_CREATOR_ID -> creatorId
        ChatChannelEntity.PARAM_NAME -> name
        ChatChannelEntity.PARAM_TYPE -> type
        ChatChannelEntity.PARAM_PURPOSE -> purpose
        ChatChannelEntity.PARAM_LAST_POST_AT -> lastPostAt
        ChatChannelEntity.PARAM_UNREAD -> unread
        ChatChannelEntity.PARAM_UNREAD_MENTION -> unreadMention
        ChatChannelEntity.PARAM_LAST_HIDE_AT -> lastHideAt
        ChatChannelEntity.PARAM_LAST_VIEW_AT -> lastViewAt
        ChatChannelEntity.PARAM_TOTAL_MEMBER_COUNT -> totalMemberCount
        ChatChannelEntity.PARAM_IS_JOINED -> isJoined
        ChatChannelEntity.PARAM_IS_STAR -> isStar
        ChatChannelEntity.PARAM_MEMBER_ID_LIST -> memberIdList
        ChatChannelEntity.PARAM_UNREAD_MENTION_COMMENT -> unreadMentionComment
        ChatChannelEntity.PARAM_UNREAD_COMMENT -> unreadComment
        ChatChannelEntity.PARAM_SUBSCRIBE_LIST -> subscribeList
        ChatChannelEntity.PARAM_LAST_VIEW_COMMENT_AT -> lastViewCommentAt
        // The preference is the only value that is converted rather than passed through: toModel
        // turns it into the entity's form. A null preference stays null through the safe call, and
        // toModel is not called.
        ChatChannelEntity.PARAM_PREFERENCE -> notificationPreferenceVo?.toModel()
        // Both thread maps are passed through unchanged, keyed by Long with Int counts as values.
        ChatChannelEntity.PARAM_UNREAD_THREAD_MAP -> unreadThreadMap
        ChatChannelEntity.PARAM_UNREAD_THREAD_MENTION_MAP -> unreadThreadMentionMap
        ChatChannelEntity.PARAM_HIDE_GLOBAL_AT -> hideGlobalAt
        ChatChannelEntity.PARAM_TEAM_ID -> teamId
        ChatChannelEntity.PARAM_ROLE -> role
        ChatChannelEntity.PARAM_IS_SYSTEM -> isSystem
        ChatChannelEntity.PARAM_CHANNEL_ORDER_TIME -> channelOrderTime
        ChatChannelEntity.PARAM_CREATE_AT -> createAt
        else -> null
    }
}
