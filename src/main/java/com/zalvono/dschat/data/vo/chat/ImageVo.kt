/*
 * Holds an image's width and height from JSON; either is null when absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class ImageVo(
        @SerializedName("width")
        val width: Int? = null,
        @SerializedName("height")
        val height: Int? = null
)
