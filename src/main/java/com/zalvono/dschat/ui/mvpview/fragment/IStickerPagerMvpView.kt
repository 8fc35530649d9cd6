/*
 * View contract for a sticker page that receives the full sticker list and the recent sticker list
 * in separate calls.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity

interface IStickerPagerMvpView : IBaseFragmentMvpView {
    fun showStickerList(stickerList: List<ChatStickerEntity>)
    fun showStickerRecent(stickerList: List<ChatStickerEntity>)
}
