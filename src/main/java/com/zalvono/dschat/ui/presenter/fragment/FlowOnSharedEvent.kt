/*
 * Passes every event from the conversation list view model's shared flow to the presenter's view,
 * collecting within the presenter's lifecycle.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.viewmodel.ConversationListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

private class FlowOnSharedEvent(
    private val eventSharedFlow: SharedFlow<ConversationListViewModel.Event>,
    private val presenter: ConversationListPresenter
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Events that arrive while no view is attached are dropped by this collector, not queued.
    eventSharedFlow.collectInLifecycle(presenter._lifecycle.lifecycle) { event ->
      presenter.mMvpView?.onSharedEventRetrieved(event)
    }
  }
}
