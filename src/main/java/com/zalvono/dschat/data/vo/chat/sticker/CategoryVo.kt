/*
 * Gson-mapped sticker category with id, emoji flag, name and stickers. Every field has a default,
 * so an absent field keeps its default.
 */
package com.zalvono.dschat.data.vo.chat.sticker

import com.google.gson.annotations.SerializedName

data class CategoryVo(
	@SerializedName("category_id") val categoryId: Int? = null,
	@SerializedName("is_emoji") val isEmoji: Boolean? = null,
	@SerializedName("name") val name: String? = null,
	@SerializedName("stickers") val stickerList: List<StickerVo> = emptyList()
)
