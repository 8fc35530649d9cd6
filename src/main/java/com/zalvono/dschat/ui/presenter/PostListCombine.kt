package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.state.post.UserPost

/**
 * Builds the post list of a channel from remote or local data, adds the chatbot welcome message,
 * the unread marker and the latest anchor, and appends the second list of [pair] when [range]
 * reaches the end.
 */
internal suspend fun ChannelPresenter.postListCombine(
        channelId: Int,
        state: CommonPresenterHelper.FetchPostListApiState,
        pair: Pair<List<ChatPostEntity>, List<ChatPostEntity>>,
        range: LongRange,
        userPosts: List<UserPost>,
        emojis: Map<String, ChatEmojiEntity>
): List<ChatUserPostCompound> {

    // The state is split by position: the first part picks the remote or local update, and the
    // second is the lastId passed to the local update.
    val isRemote: Boolean = state.component1()
    val lastId = state.component2()
    val (local, post) = pair

    val compoundList: MutableList<ChatUserPostCompound> =
            _accountManager.postListToCompoundSuspend(
                    when (isRemote) {
                        true -> {
                            updateByRemote(local, range)
                        }

                        else -> {
                            updateByLocal(local, lastId)
                        }

                    })
                    .toMutableList()

    // These three additions run before the second list is appended, so they only ever see entries
    // from the first list.
    addChatbotWelcomeMessageIfNecessary(compoundList, channelId)
    addUnreadMessageIfNecessary(compoundList)
    addLatestAnchorIfNecessary(compoundList)

    // The second list is added only for an open-ended range, one whose last is Long.MAX_VALUE. Any
    // bounded range returns the first list alone.
    if (range.last != Long.MAX_VALUE) return compoundList
    return compoundList + _accountManager.postListToCompoundSuspend(post)
}
