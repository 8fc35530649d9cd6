/*
 * Exposes team and conversation group lists as StateFlows, which always hold a current value that
 * each new collector receives first.
 */
package com.zalvono.dschat.ui.callback

import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.TeamGroupList
import kotlinx.coroutines.flow.StateFlow

interface IFlowableMainList {

    val teamGroupListStateFlow: StateFlow<TeamGroupList>

    val conversationGroupListStateFlow: StateFlow<ConversationGroupList>
}
