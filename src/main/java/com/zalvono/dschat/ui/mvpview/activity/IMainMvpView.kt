/*
 * Main activity view contract: channel selection, jumping to a post or thread, channel entry,
 * socket upgrade, self info, banner failures and logout preparation.
 */
package com.zalvono.dschat.ui.mvpview.activity

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.user.SelfInfo

interface IMainMvpView : IBaseActivityMvpView, IMvpViewError {


    fun onChannelSelected(channelId: Int)

    /**
     * checkBeforeJump takes raw ids, while checkBeforeJumpSuccess receives the resolved
     * ChatPostEntity.
     */
    fun checkBeforeJump(channelId: Int, postId: Long, threadId: Long)

    fun checkBeforeJumpSuccess(post: ChatPostEntity)

    /**
     * The post and thread ids are nullable, so a jump can target a channel alone.
     */
    fun jump(channelId: Int, postId: Long?, threadId: Long?)

    fun onEnterChannel(
        channelId: Int,
        postId: Long?,
        threadId: Long?,
        bottomNavigation: BottomNavigation?,
        isOpenFile: Boolean
    )

    fun onSocketArchUpgraded()

    fun onSelfInfoRetrieved(info: SelfInfo)

    /**
     * A null resource id is allowed here.
     */
    fun onFailedBannerMessageRetrieved(messageResId: Int?)

    fun onPrepareLogoutCompleted()
}
