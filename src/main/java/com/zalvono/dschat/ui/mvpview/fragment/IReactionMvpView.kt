/*
 * Carries the same three emoji callbacks as IEmojiPagerMvpView, but also inherits IMvpViewError,
 * so implementers must meet that contract too.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IReactionMvpView : IBaseFragmentMvpView, IMvpViewError {
    fun onEmojiSkinRecentUpdated(emoji: ChatEmojiEntity)
    fun showEmojiList(emojiList: List<ChatEmojiEntity>)
    fun showEmojiRecent(emojiList: List<ChatEmojiEntity>)
}
