/*
 * Declares the callbacks a fragment view receives while adding members: the channel as a
 * ChatChannelEntity, a list of ChatUserEntity entries, and errors.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IAddMemberMvpView : IBaseFragmentMvpView, IMvpViewError {

    fun onChannelRetrieved(channel: ChatChannelEntity)

    fun showNotInChannelActivatedHumanList(activatedHumanList: List<ChatUserEntity>)
}
