/*
 * Reads a member group's id and name, accepting either snake_case or camelCase for the id key, and
 * turns them into a PostSystemExtraMemberGroupInfo by handing a name-based value lookup to
 * ReflectiveModelMapper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtraMemberGroupInfo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class MemberGroupInfoVo(
    @SerializedName("group_id", alternate = ["groupId"])
    val groupId: Long? = null,
    @SerializedName("groupname")
    val groupName: String? = null
) {
    @Throws(IllegalArgumentException::class)
    fun toModel(): PostSystemExtraMemberGroupInfo {
        // paramValue is passed as a function reference, so the mapper fetches each value by
        // parameter name instead of this class building the model directly.
        return ReflectiveModelMapper.create(PostSystemExtraMemberGroupInfo::class, ::paramValue)
    }

    /**
     * Only the two PARAM_ constants are matched; any other requested name gets null from this
     * lookup.
     */
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            PostSystemExtraMemberGroupInfo.PARAM_GROUP_ID -> groupId
            PostSystemExtraMemberGroupInfo.PARAM_GROUP_NAME -> groupName
            else -> null
        }
    }
}
