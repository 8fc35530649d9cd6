/*
 * Gson response wrapper built on BasicVo, whose nested data object holds the sticker categories.
 */
package com.zalvono.dschat.data.vo.chat.sticker

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class StickerListVo(
	@SerializedName("data") val data: DataVo? = null
) : BasicVo() {

	data class DataVo(
		@SerializedName("categories") val categoryList: List<CategoryVo> = emptyList()
	)
}
