/*
 * Gson model of an emoji set, where each category lists emoji ids as strings and a map keys emoji
 * data by string.
 */
package com.zalvono.dschat.util.emoji

import com.google.gson.annotations.SerializedName

data class EmojiDataV2(
    @SerializedName("categories") val categoryList: List<Category>,
    @SerializedName("emojis") val emojiMap: Map<String, Data>
) {
    data class Data(@SerializedName("skins") val skinList: List<Skin>) {
        /**
         * Each skin variant holds the emoji as text ("native") and its "unified" string.
         */
        data class Skin(
            @SerializedName("native") val unicode: String,
            @SerializedName("unified") val unified: String,
        )
    }

    data class Category(
        @SerializedName("id") val categoryName: String,
        @SerializedName("emojis") val emojiList: List<String>
    )
}
