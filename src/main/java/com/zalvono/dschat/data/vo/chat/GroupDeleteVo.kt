/*
 * Request or response for deleting a group, with optional group id and system-post flag.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class GroupDeleteVo(
	@SerializedName("group_id", alternate = ["groupId"])
	val groupId: Long? = null,
	@SerializedName("disable_system_post", alternate = ["disableSystemPost"]) val disableSystemPost: Boolean? = null
) : BasicVo()
