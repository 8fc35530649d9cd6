/*
 * Gson-mapped sticker that turns itself into a ChatStickerEntity through ReflectiveModelMapper.
 * The lambda passes each name it is given to paramValue, which returns the value to use for that
 * name.
 */
package com.zalvono.dschat.data.vo.chat.sticker

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

class StickerVo(
	@SerializedName("sticker_id") @JvmField val stickerId: Int? = null,
	@SerializedName("name") @JvmField val name: String? = null
) {

	@JvmOverloads
	@Throws(IllegalArgumentException::class)
	fun toChatStickerEntity(categoryId: Int? = null, categoryName: String? = null): ChatStickerEntity =
		ReflectiveModelMapper.create(ChatStickerEntity::class) {
			paramValue(it, categoryId, categoryName)
		}

	/**
	 * Matches on ChatStickerEntity property references rather than string literals, so renaming an
	 * entity property keeps this in sync. Any other name gets null.
	 */
	private fun paramValue(parameterName: String, categoryId: Int?, categoryName: String?): Any? {
		return when (parameterName) {
			ChatStickerEntity::name.name -> this.name
			ChatStickerEntity::stickerId.name -> this.stickerId
			ChatStickerEntity::categoryName.name -> categoryName
			ChatStickerEntity::categoryId.name -> categoryId
			else -> null
		}
	}
}
