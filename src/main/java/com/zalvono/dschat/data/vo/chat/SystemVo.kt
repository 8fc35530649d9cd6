/*
 * Carries a decoded system event payload and turns it into a PostSystem model. Gson fills each
 * field from a snake_case key or its camelCase alternate, and leaves null for any missing key.
 * toModel passes PostSystem's class to ReflectiveModelMapper.create together with a lookup that
 * answers each parameter name through paramValue. The nested extra object is converted on the way.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

/**
 * Two fields use Kotlin names that differ from their JSON keys: target_user_ids feeds
 * targetUserIdList and members feeds memberIdList.
 */
data class SystemVo(
        @SerializedName("event")
        val event: String? = null,

        @SerializedName("trigger_user_id", alternate = ["triggerUserId"])
        val triggerUserId: Int? = null,

        @SerializedName("target_user_ids", alternate = ["targetUserIds"])
        val targetUserIdList: List<Int>? = null,

        @SerializedName("channel_id", alternate = ["channelId"])
        val channelId: Int? = null,

        @SerializedName("team_id", alternate = ["teamId"])
        val teamId: Long? = null,

        @SerializedName("post_id", alternate = ["postId"])
        val postId: Long? = null,

        @SerializedName("thread_id", alternate = ["threadId"])
        val threadId: Long? = null,

        @SerializedName("channel_name", alternate = ["channelName"])
        val channelName: String? = null,

        @SerializedName("team_name", alternate = ["teamName"])
        val teamName: String? = null,

        @SerializedName("effective_user_id", alternate = ["effectiveUserId"])
        val effectiveUserId: Int? = null,

        @SerializedName("members")
        val memberIdList: List<Int>? = null,

        @SerializedName("extra")
        val extra: ExtraVo? = null
) {
        /**
         * This body throws nothing itself, so an IllegalArgumentException can only come out of the
         * create call or the lookups it makes.
         */
        @Throws(IllegalArgumentException::class)
        fun toModel(): PostSystem {
                return ReflectiveModelMapper.create(PostSystem::class) { paramName ->
                        paramValue(paramName)
                }
        }

        /**
         * Matches one PostSystem parameter name to the field holding its value. An unrecognised
         * name yields null, the same result as a field that is present but null, so the two cases
         * look alike to the caller.
         */
        private fun paramValue(parameterName: String): Any? {
                return when {
                        parameterName == PostSystem.PARAM_EVENT -> event
                        parameterName == PostSystem.PARAM_TRIGGER_USER_ID -> triggerUserId
                        parameterName == PostSystem.PARAM_TARGET_USER_ID_LIST -> targetUserIdList
                        parameterName == PostSystem.PARAM_CHANNEL_ID -> channelId
                        parameterName == PostSystem.PARAM_TEAM_ID -> teamId
                        parameterName == PostSystem.PARAM_POST_ID -> postId
                        parameterName == PostSystem.PARAM_THREAD_ID -> threadId
                        parameterName == PostSystem.PARAM_CHANNEL_NAME -> channelName
                        parameterName == PostSystem.PARAM_TEAM_NAME -> teamName
                        parameterName == PostSystem.PARAM_EFFECTIVE_USER_ID -> effectiveUserId
                        parameterName == PostSystem.PARAM_MEMBER_ID_LIST -> memberIdList
                        // Extra is the only field converted rather than passed through as is, and
                        // a null extra gives null without calling toModel.
                        parameterName == PostSystem.PARAM_EXTRA -> extra?.toModel()
                        else -> null
                }
        }
}
