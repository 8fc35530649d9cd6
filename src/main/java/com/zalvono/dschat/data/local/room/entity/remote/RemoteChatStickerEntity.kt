package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity

/**
 * Common sticker fields for the sticker entities.
 */
abstract class RemoteChatStickerEntity(
    open val stickerId: Int,
    open val name: String,
    open val categoryId: Int?,
    open val categoryName: String,
) : BaseChatEntity()
