/*
 * Activity view contract that receives the grouped conversation list and the grouped team list.
 */
package com.zalvono.dschat.ui.mvpview.activity

import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.TeamGroupList

interface IMainListMvpView : IBaseActivityMvpView {
    fun onConversationListRetrieved(conversationGroupList: ConversationGroupList)
    fun onTeamListRetrieved(teamGroupList: TeamGroupList)
}
