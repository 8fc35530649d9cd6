/*
 * Delivers each pair of conversation item list state and per-state-type flag map to the
 * presenter's view, as the final collector of a flow that pairs them.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListMvpView.ItemListState
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationItemListCollector(private val presenter: ConversationListPresenter) :
    FlowCollector<Pair<ItemListState, Map<ConversationListFragmentStateType, Boolean>>> {
  override suspend fun emit(
      value: Pair<ItemListState, Map<ConversationListFragmentStateType, Boolean>>
  ) {
    val (state, stateTypes) = value
    // If no view is attached, the emission is dropped silently and not kept for later.
    presenter.mMvpView?.updateConversationItemList(state, stateTypes)
  }
}
