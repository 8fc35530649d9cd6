/*
 * Rebuilds the presenter's item list each time the main conversation group list or a sort request
 * changes, collecting from the CREATED state of the presenter's lifecycle onward.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ext.collectLatestInLifecycle
import com.zalvono.dschat.ui.callback.IFlowableMainList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow

internal class FlowOnMainConversationList(
    private val mainList: IFlowableMainList,
    private val presenter: ConversationListPresenter
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Nothing is rebuilt until both the list flow and the sort request channel have each produced
    // a value, because combine needs one from each.
    mainList.conversationGroupListStateFlow
        .combine(presenter._sortRequestChannel.receiveAsFlow()) { list, request ->
          list to request
        }
        .collectLatestInLifecycle(presenter._lifecycle.lifecycle, Lifecycle.State.CREATED) { (list, request) ->
          presenter._itemList.clear()

          // _itemList is cleared first, so neither the empty-state branch nor the update branch
          // starts from items of the previous list.
          if (list.isEmpty) presenter.updateEmptyState()
          else presenter.updateState(list, request)
        }
  }
}
