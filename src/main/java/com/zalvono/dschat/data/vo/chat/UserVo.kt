/*
 * Describes a chat user as decoded from JSON by Gson and converts it into the ChatUserEntity used
 * for local Room storage. Gson fills the nullable constructor properties from snake_case keys or
 * their camelCase alternates. toChatUserEntity then gives ReflectiveModelMapper.create a lambda
 * that answers with one value per entity parameter name. Plain fields pass through unchanged. The
 * nested profile, chatbot and slash objects are converted through their own toUserModel or toModel
 * calls, which yields null when the nested object is absent. The conversion is declared to throw
 * IllegalArgumentException.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

/**
 * Every property defaults to null, so a key missing from the JSON leaves it null. Some JSON keys
 * differ from the property names: user_props fills profileVo, chatbot_props fills chatbotVo,
 * creator_id fills botCreatorId, and deleted (or isDeleted) fills isDeleted. For example,
 * {"userId": 5, "deleted": true} decodes to userId = 5 and isDeleted = true. Any entity parameter
 * whose name is not listed in the when below receives null.
 */
data class UserVo(
    @SerializedName(value = "user_id", alternate = ["userId"]) val userId: Int? = null,
    @SerializedName(value = "app_id", alternate = ["appId"]) val appId: Int? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName(value = "bot_type", alternate = ["botType"]) val botType: String? = null,
    @SerializedName(value = "human_type", alternate = ["humanType"]) val humanType: String? = null,
    @SerializedName(value = "avatar_version", alternate = ["avatarVersion"]) val avatarVersion: Long? = null,
    @SerializedName(value = "user_props", alternate = ["userProps"]) val profileVo: ProfileVo? = null,
    @SerializedName(value = "chatbot_props", alternate = ["chatbotProps"]) val chatbotVo: UserChatbotVo? = null,
    @SerializedName(value = "slash_props", alternate = ["slashProps"]) val slashProps: SlashPropVo? = null,
    @SerializedName(value = "create_at", alternate = ["createAt"]) val createAt: Long? = null,
    @SerializedName(value = "delete_at", alternate = ["deleteAt"]) val deleteAt: Long? = null,
    @SerializedName(value = "update_at", alternate = ["updateAt"]) val updateAt: Long? = null,
    @SerializedName(value = "is_disabled", alternate = ["isDisabled"]) val isDisabled: Boolean? = null,
    @SerializedName(value = "deleted", alternate = ["isDeleted"]) val isDeleted: Boolean? = null,
    @SerializedName(value = "has_url", alternate = ["hasUrl"]) val hasUrl: Boolean? = null,
    @SerializedName(value = "creator_id", alternate = ["creatorId"]) val botCreatorId: Int? = null,
    @SerializedName(value = "dsm_uid", alternate = ["dsmUid"]) val dsmUid: Long? = null,
    @SerializedName(value = "webhook_id", alternate = ["webhookId"]) val webhookId: String? = null
) {
    // Supplies a value for each ChatUserEntity constructor parameter, looked up by parameter name.
    @Throws(IllegalArgumentException::class)
    fun toChatUserEntity() = ReflectiveModelMapper.create(ChatUserEntity::class) { parameterName ->
        when (parameterName) {
            "profile" -> profileVo?.toUserModel()
            "chatbot" -> chatbotVo?.toModel()
            "slash" -> slashProps?.toModel()
            "userId" -> userId
            "appId" -> appId
            "username" -> username
            "nickname" -> nickname
            "status" -> status
            "type" -> type
            "botType" -> botType
            "humanType" -> humanType
            "avatarVersion" -> avatarVersion
            "createAt" -> createAt
            "deleteAt" -> deleteAt
            "updateAt" -> updateAt
            "isDisabled" -> isDisabled
            "isDeleted" -> isDeleted
            "hasUrl" -> hasUrl
            "botCreatorId" -> botCreatorId
            "dsmUid" -> dsmUid
            "webhookId" -> webhookId
            else -> null
        }
    }
}
