/*
 * Combines a map of visible channel tabs keyed by id with a visible tab order list, such as the
 * one ConversationUserTabListFlow emits, into a list of state types. It delegates entirely to
 * ConversationListFragmentStateType.newListInstance, and as a suspend function object it can serve
 * as a flow combine transform.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType

internal class StateTypeListCombiner :
    suspend (Map<Long, ChatChannelTabEntity>,
             List<Long>) -> List<ConversationListFragmentStateType> {
  override suspend fun invoke(
      visibleTabMap: Map<Long, ChatChannelTabEntity>,
      visibleTabOrderList: List<Long>
  ): List<ConversationListFragmentStateType> {
    return ConversationListFragmentStateType.newListInstance(visibleTabMap, visibleTabOrderList)
  }
}
