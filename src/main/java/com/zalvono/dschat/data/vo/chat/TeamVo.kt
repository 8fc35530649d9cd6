/*
 * Holds one team's fields as parsed from JSON and maps them into a ChatTeamEntity, either by
 * building a new one or by copying onto an existing one. Both paths hand ReflectiveModelMapper the
 * paramValue lookup, which answers a name with the matching field here.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import com.zalvono.dschat.data.vo.chat.delegate.IModelAttachable

@Suppress("PropertyName")
data class TeamVo (
    @SerializedName("is_joined", alternate = ["isJoined"])
    val isJoined: Boolean? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("team_id", alternate = ["teamId"])
    val teamId: Long? = null,

    @SerializedName("role")
    val role: String? = null,

    @SerializedName("last_hide_at", alternate = ["lastHideAt"])
    val lastHideAt: Long? = null,

    @SerializedName("avatar_version", alternate = ["avatarVersion"])
    val avatarVersion: Long? = null,

    @SerializedName("create_at", alternate = ["createAt"])
    val createAt: Long? = null,

    @SerializedName("update_at", alternate = ["updateAt"])
    val updateAt: Long? = null
): BasicVo(), IModelAttachable<ChatTeamEntity> {

    /**
     * Starts from the given model and takes values from paramValue through
     * ReflectiveModelMapper.copy; any IllegalArgumentException it throws passes through.
     */
    @Throws(IllegalArgumentException::class)
    override fun attachToModel(model: ChatTeamEntity): ChatTeamEntity {
        return ReflectiveModelMapper.copy(model) { paramValue(it) }
    }

    @Throws(IllegalArgumentException::class)
    fun toChatTeamEntity(): ChatTeamEntity {
        return ReflectiveModelMapper.create(ChatTeamEntity::class) { paramValue(it) }
    }

    /**
     * Names must match exactly: "teamId" gives teamId, but "team_id" or any unknown name gives
     * null, so a name that differs between this class and the entity is answered with null.
     */
    private fun paramValue(paramName: String): Any? {
        return when (paramName) {
            "description" -> description
            "teamId" -> teamId
            "isJoined" -> isJoined
            "avatarVersion" -> avatarVersion
            "name" -> name
            "role" -> role
            "type" -> type
            "updateAt" -> updateAt
            "lastHideAt" -> lastHideAt
            "createAt" -> createAt
            else -> null
        }
    }
}
