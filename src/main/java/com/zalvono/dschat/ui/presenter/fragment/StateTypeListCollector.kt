/*
 * Pushes each emitted list of conversation list state types into the state type view model, as the
 * final collector of a flow.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.viewmodel.ConversationListFragmentStateTypeViewModel
import kotlinx.coroutines.flow.FlowCollector

private class StateTypeListCollector(
    private val stateTypeModel: ConversationListFragmentStateTypeViewModel
) : FlowCollector<List<ConversationListFragmentStateType>> {
  override suspend fun emit(value: List<ConversationListFragmentStateType>) {
    stateTypeModel.updateStateTypeList(value)
  }
}
