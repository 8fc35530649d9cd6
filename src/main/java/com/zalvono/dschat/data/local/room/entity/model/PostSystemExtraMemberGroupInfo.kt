/*
 * Holds one entry of a system post's member_group_info_data list, exposing the nullable Gson
 * fields as a Long id through orZero and a non-null name, plus reflective field-name constants.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

data class PostSystemExtraMemberGroupInfo(
    @SerializedName("group_id")
    private val _groupId: Long? = null,
    @SerializedName("groupname")
    private val _groupName: String? = null
) {
    val groupId: Long
        get() = _groupId.orZero()

    val groupName: String
        get() = _groupName ?: ""

    companion object {
        val PARAM_GROUP_ID = PostSystemExtraMemberGroupInfo::_groupId.name
        val PARAM_GROUP_NAME = PostSystemExtraMemberGroupInfo::_groupName.name
    }
}
