/*
 * Wraps file ids read from file_ids or fileIds; a missing key yields an empty list.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class FileIdListVo(
        @SerializedName(alternate = ["fileIds"], value = "file_ids")
        val fileIdList: List<String> = emptyList()
)
