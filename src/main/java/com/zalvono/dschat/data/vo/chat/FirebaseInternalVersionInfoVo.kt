/*
 * Holds a version number and a link read from JSON, both nullable.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class FirebaseInternalVersionInfoVo(
        @SerializedName("version")
        val version: Int? = null,
        @SerializedName("link")
        val link: String? = null
)
