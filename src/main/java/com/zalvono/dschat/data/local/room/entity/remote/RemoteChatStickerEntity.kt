package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity

/**
 * Common sticker fields for the sticker entities.
 */
abstract class RemoteChatStickerEntity(
    val stickerId: Int,
    val name: String,
    val categoryId: Int?,
    val categoryName: String,
) : BaseChatEntity()
