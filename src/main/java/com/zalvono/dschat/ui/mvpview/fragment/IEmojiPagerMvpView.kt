/*
 * View contract for an emoji page: it shows a full emoji list and a recent list, and is told of a
 * single emoji whose recent skin entry was updated.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity

interface IEmojiPagerMvpView : IBaseFragmentMvpView {
    fun onEmojiSkinRecentUpdated(emoji: ChatEmojiEntity)
    fun showEmojiList(emojiList: List<ChatEmojiEntity>)
    fun showEmojiRecent(emojiList: List<ChatEmojiEntity>)
}
