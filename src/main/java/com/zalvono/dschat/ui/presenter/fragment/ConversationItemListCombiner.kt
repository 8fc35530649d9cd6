/*
 * Wraps the presenter's combineWithStateTypeList as a two-argument suspend function object, so it
 * can serve as a flow combine transform that pairs item list state with the latest state type
 * list.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.mvpview.fragment.IConversationListMvpView.ItemListState

internal class ConversationItemListCombiner(private val presenter: ConversationListPresenter) :
    suspend (ItemListState, List<ConversationListFragmentStateType>) -> Pair<ItemListState, Map<ConversationListFragmentStateType, Boolean>> {
  override suspend fun invoke(
      state: ItemListState,
      stateTypeList: List<ConversationListFragmentStateType>
  ): Pair<ItemListState, Map<ConversationListFragmentStateType, Boolean>> {
    // All pairing logic is in the presenter; this class only forwards both arguments unchanged.
    return presenter.combineWithStateTypeList(state, stateTypeList)
  }
}
