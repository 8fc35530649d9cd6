/*
 * Turns the toolbar's sort type and unread-first settings into SortRequest values and sends them
 * into the presenter's sort request channel, which FlowOnMainConversationList combines with the
 * group list.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter.SortRequest
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate

internal class FlowOnSortRequest(
    private val mainToolbarViewModel: MainToolbarViewModel,
    private val presenter: ConversationListPresenter
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // If either setting flow is missing, no request is ever sent, so the list combine that waits
    // on this channel never starts.
    val sortTypeFlow = mainToolbarViewModel.getConversationSortTypeStateFlow() ?: return
    val unreadFirstFlow = mainToolbarViewModel.getConversationUnreadFirstStateFlow() ?: return

    // Each change to either setting produces a request built from the latest value of both.
    // Conflate drops older requests that have not been sent yet when sending lags.
    sortTypeFlow
        .combine(unreadFirstFlow) { sortType, unreadFirst ->
          SortRequest(sortType.listSortType, unreadFirst.isEnabled)
        }
        .conflate()
        .collect { request ->
          presenter._sortRequestChannel.sendSafely(request)
        }
  }
}
