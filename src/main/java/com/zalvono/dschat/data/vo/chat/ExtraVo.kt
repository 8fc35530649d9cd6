/*
 * Carries the extra data of a system post as Gson reads it from JSON, and turns it into a
 * PostSystemExtra model. toModel hands ReflectiveModelMapper a name lookup, paramValue, which
 * answers each PostSystemExtra parameter constant with the matching field. The two nested lists
 * are converted to models on the way. Keys absent from the JSON leave their fields null, and those
 * nulls pass straight into the model.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtra
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. Fields with two names are read from either the snake_case value or the camelCase
 * alternate, and Gson writes the snake_case one.
 */
class ExtraVo(
        @SerializedName(alternate = ["updateInfo"], value = "update_info")
        val updateInfoList: List<UpdateInfoVo>? = null,
        @SerializedName(alternate = ["memberGroupInfoData"], value = "member_group_info_data")
        val memberGroupInfoList: List<MemberGroupInfoVo>? = null,
        @SerializedName(alternate = ["isTeamJoin"], value = "is_team_join")
        val isTeamJoin: Boolean? = null,
        @SerializedName(alternate = ["isTeamLeave"], value = "is_team_leave")
        val isTeamLeave: Boolean? = null,
        @SerializedName("channel")
        val channel: ChannelVo? = null,
        @SerializedName("team")
        val team: TeamVo? = null,
        @SerializedName(alternate = ["channelId"], value = "channel_id")
        val channelId: Int? = null,
        @SerializedName(alternate = ["creatorId"], value = "creator_id")
        val creatorId: Int? = null,
        @SerializedName(alternate = ["lastPostAt"], value = "last_post_at")
        val lastPostAt: Long? = null,
        @SerializedName("members")
        val memberIdList: List<Int>? = null,
        @SerializedName("purpose")
        val purpose: String? = null,
        @SerializedName(alternate = ["totalMemberCount"], value = "total_member_count")
        val totalMemberCount: Int? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("reason")
        val reason: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("username")
        val username: String? = null,
        @SerializedName("nickname")
        val nickname: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("post")
        val post: PostVo? = null,
        @SerializedName(alternate = ["isDisabled"], value = "is_disabled")
        val isDisabled: Boolean? = null
) {
    // The mapper receives paramValue as a lambda from parameter name to value; the declared
    // IllegalArgumentException is the failure that callers of toModel have to be ready for.
    @Throws(IllegalArgumentException::class)
    fun toModel(): PostSystemExtra =
            ReflectiveModelMapper.create(PostSystemExtra::class) { paramValue(it) }

    // Supplies the value for each constructor parameter of PostSystemExtra; unknown names map to null
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        // Each UpdateInfoVo element is converted with its own toModel. A null list stays null, and
        // an empty list yields an empty list.
        PostSystemExtra.PARAM_UPDATE_INFO_LIST -> updateInfoList?.map(UpdateInfoVo::toModel)
        PostSystemExtra.PARAM_MEMBER_GROUP_INFO_LIST -> memberGroupInfoList?.map(MemberGroupInfoVo::toModel)
        PostSystemExtra.PARAM_IS_TEAM_JOIN -> isTeamJoin
        PostSystemExtra.PARAM_IS_TEAM_LEAVE -> isTeamLeave
        // Unlike the two lists above, channel, team and post are handed over as the Vo objects
        // themselves, with no toModel conversion.
        PostSystemExtra.PARAM_CHANNEL -> channel
        PostSystemExtra.PARAM_TEAM -> team
        PostSystemExtra.PARAM_CHANNEL_ID -> channelId
        PostSystemExtra.PARAM_CREATOR_ID -> creatorId
        PostSystemExtra.PARAM_LAST_POST_AT -> lastPostAt
        PostSystemExtra.PARAM_MEMBER_ID_LIST -> memberIdList
        PostSystemExtra.PARAM_TYPE -> type
        PostSystemExtra.PARAM_REASON -> reason
        PostSystemExtra.PARAM_NAME -> name
        PostSystemExtra.PARAM_USERNAME -> username
        PostSystemExtra.PARAM_NICKNAME -> nickname
        PostSystemExtra.PARAM_EMAIL -> email
        PostSystemExtra.PARAM_POST -> post
        PostSystemExtra.PARAM_IS_DISABLED -> isDisabled
        else -> null
    }
}
