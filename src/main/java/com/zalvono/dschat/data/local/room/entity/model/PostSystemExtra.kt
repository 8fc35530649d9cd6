/*
 * Models the extra payload of a system post as a Gson-deserialized data class whose JSON keys are
 * fixed by @SerializedName. Nullable private backing fields absorb keys missing from the JSON, and
 * public getters turn them into non-null values: false for flags, empty lists for collections and
 * empty strings for text. Nested channel, team and post objects and the numeric ids and timestamp
 * stay nullable and are exposed directly. The companion holds reflective field names and known
 * close-reason strings for callers that match on these fields.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.data.vo.chat.PostVo
import com.zalvono.dschat.data.vo.chat.TeamVo

/**
 * Every constructor parameter defaults to null, so a payload carrying only some keys still builds.
 * Data-class equality compares the raw nullable fields, not the getters, so a null list and an
 * empty list are unequal even though their getters return the same value.
 */
data class PostSystemExtra(
    @SerializedName("update_info")
    private val _updateInfoList: List<PostSystemExtraUpdateInfo>? = null,
    @SerializedName("member_group_info_data")
    private val _memberGroupInfoList: List<PostSystemExtraMemberGroupInfo>? = null,
    @SerializedName("is_team_join")
    private val _isTeamJoin: Boolean? = null,
    @SerializedName("is_team_leave")
    private val _isTeamLeave: Boolean? = null,
    @SerializedName("channel")
    val channel: ChannelVo? = null,
    @SerializedName("team")
    val team: TeamVo? = null,
    @SerializedName("channel_id")
    val channelId: Int? = null,
    @SerializedName("creator_id")
    val creatorId: Int? = null,
    @SerializedName("last_post_at")
    val lastPostAt: Long? = null,
    @SerializedName("member_ids")
    private val _memberIdList: List<Int>? = null,
    @SerializedName("type")
    private val _type: String? = null,
    @SerializedName("reason")
    private val _reason: String? = null,
    @SerializedName("name")
    private val _name: String? = null,
    @SerializedName("username")
    private val _username: String? = null,
    @SerializedName("nickname")
    private val _nickname: String? = null,
    @SerializedName("email")
    private val _email: String? = null,
    @SerializedName("post")
    val post: PostVo? = null,
    @SerializedName("is_disabled")
    private val _isDisabled: Boolean? = null
) {
    /**
     * Computed on each read, not cached; for example, a payload without "update_info" yields an
     * empty list here while _updateInfoList stays null.
     */
    val updateInfoList: List<PostSystemExtraUpdateInfo>
        get() = _updateInfoList ?: emptyList()

    val memberGroupInfoList: List<PostSystemExtraMemberGroupInfo>
        get() = _memberGroupInfoList ?: emptyList()

    val isTeamJoin: Boolean
        get() = _isTeamJoin ?: false

    val isTeamLeave: Boolean
        get() = _isTeamLeave ?: false

    val type: String
        get() = _type ?: ""

    val reason: String
        get() = _reason ?: ""

    val name: String
        get() = _name ?: ""

    val username: String
        get() = _username ?: ""

    val nickname: String
        get() = _nickname ?: ""

    val email: String
        get() = _email ?: ""

    val memberIdList: List<Int>
        get() = _memberIdList ?: emptyList()

    val isDisabled: Boolean
        get() = _isDisabled ?: false

    companion object {
        /**
         * These names come from Kotlin property references, so they hold the property identifiers,
         * for example "_updateInfoList" with its leading underscore, rather than the JSON keys
         * such as "update_info".
         */
        val PARAM_UPDATE_INFO_LIST = PostSystemExtra::_updateInfoList.name
        val PARAM_MEMBER_GROUP_INFO_LIST = PostSystemExtra::_memberGroupInfoList.name
        val PARAM_IS_TEAM_JOIN = PostSystemExtra::_isTeamJoin.name
        val PARAM_IS_TEAM_LEAVE = PostSystemExtra::_isTeamLeave.name
        val PARAM_CHANNEL = PostSystemExtra::channel.name
        val PARAM_TEAM = PostSystemExtra::team.name
        val PARAM_CHANNEL_ID = PostSystemExtra::channelId.name
        val PARAM_CREATOR_ID = PostSystemExtra::creatorId.name
        val PARAM_LAST_POST_AT = PostSystemExtra::lastPostAt.name
        val PARAM_MEMBER_ID_LIST = PostSystemExtra::_memberIdList.name
        val PARAM_TYPE = PostSystemExtra::_type.name
        val PARAM_REASON = PostSystemExtra::_reason.name
        val PARAM_NAME = PostSystemExtra::_name.name
        val PARAM_USERNAME = PostSystemExtra::_username.name
        val PARAM_NICKNAME = PostSystemExtra::_nickname.name
        val PARAM_EMAIL = PostSystemExtra::_email.name
        val PARAM_POST = PostSystemExtra::post.name
        val PARAM_IS_DISABLED = PostSystemExtra::_isDisabled.name

        /**
         * Known values of the reason field, to be compared against reason, which is never null.
         */
        const val REASON_CLOSE_ADMIN_TOGGLE = "admin_toggle"
        const val REASON_CLOSE_ALL_USER_BROKEN = "all_user_broken"
        const val REASON_CLOSE_USER_DELETED = "user_deleted"
        const val REASON_CLOSE_USER_TRIGGER = "user_trigger"
    }
}
