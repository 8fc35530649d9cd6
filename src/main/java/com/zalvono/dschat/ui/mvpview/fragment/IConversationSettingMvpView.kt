/*
 * View contract that receives the conversation setting info together with the user's own
 * ChatUserEntity in a single call.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.conversation.setting.ConversationSettingInfo

interface IConversationSettingMvpView : IBaseFragmentMvpView {
    fun onSettingInfoAndSelfRetrieved(info: ConversationSettingInfo, self: ChatUserEntity)
}
