/*
 * Parses a group record from JSON, accepting snake_case or camelCase keys for the IDs, and turns
 * it into a ChatGroupEntity. toChatGroupEntity gives ReflectiveModelMapper a lookup that returns
 * the field value for each entity parameter name.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import kotlin.jvm.Throws

data class GroupVo(
        @SerializedName("group_id", alternate = ["groupId"])
        val groupId: Long? = null,
        @SerializedName("dsm_gid", alternate = ["dsmGid"])
        val dsmGid: Long? = null,
        @SerializedName("groupname")
        val groupName: String? = null,
        @SerializedName("deleted")
        val isDeleted: Boolean? = null
) : BasicVo() {
    @Throws(IllegalArgumentException::class)
    fun toChatGroupEntity(): ChatGroupEntity {
        // Declared to throw IllegalArgumentException when the mapper cannot build the entity from
        // the supplied values.
        return ReflectiveModelMapper.create(ChatGroupEntity::class, ::paramValue)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun paramValue(parameterName: String): Any? {
        // Any parameter name not listed resolves to null, so a new ChatGroupEntity parameter stays
        // null until a branch is added here.
        return when (parameterName) {
            ChatGroupEntity.PARAM_GROUP_ID -> groupId
            ChatGroupEntity.PARAM_DSM_GID -> dsmGid
            ChatGroupEntity.PARAM_GROUP_NAME -> groupName
            ChatGroupEntity.PARAM_IS_DELETED -> isDeleted
            else -> null
        }
    }
}
