/*
 * Gson model pairing an emoji's category name with its "unicode" value.
 */
package com.zalvono.dschat.util.emoji

import com.google.gson.annotations.SerializedName

data class EmojiDataV1(
    @SerializedName("category") val category: String,
    @SerializedName("unicode") val unicodeHex: String
)
