/*
 * Mirrors the toolbar's show-hidden-tab state into the state type view model and raises a
 * view-hidden-tab event whenever the tab is switched to shown after the first value.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import com.zalvono.dschat.ui.viewmodel.ConversationListFragmentStateTypeViewModel
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import kotlinx.coroutines.CoroutineScope

internal class FlowOnMainToolbarShowHiddenTab(
    private val mainToolbarViewModel: MainToolbarViewModel,
    private val stateTypeViewModel: ConversationListFragmentStateTypeViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Without a state flow from the toolbar, nothing is collected and the flag is never set.
    val flow = mainToolbarViewModel.getConversationShowHiddenTabStateFlow() ?: return
    // The first emission only restores the state; later ones also raise the view event.
    var isInit = true
    flow.collect { st ->
      stateTypeViewModel.setIsShowHiddenTab(st.isShow)
      // For example, the emissions true, false, true set the flag three times but raise the event
      // only once, for the third.
      if (!isInit && st.isShow) {
        stateTypeViewModel.emitEvent(ListFragmentStateTypeEvent.ViewHiddenTab)
      }
      isInit = false
    }
  }
}
