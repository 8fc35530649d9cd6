package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.ui.viewmodel.TeamListFragmentStateTypeViewModel

// Observe show-hidden-tab StateFlow. Every emission updates the state type view model; after the first one, enabling it also emits ViewHiddenTab.
// isInit tracks first emission so the initial value does not emit ViewHiddenTab.
suspend fun launchShowHiddenTabFlow(
    mainToolbarViewModel: MainToolbarViewModel,
    stateTypeViewModel: TeamListFragmentStateTypeViewModel
) {
    // A null flow ends the function without collecting, so the hidden-tab state is never set.
    val hiddenTabFlow = mainToolbarViewModel.getTeamShowHiddenTabStateFlow() ?: return
    var isInit = true
    hiddenTabFlow.collect { showHiddenTabState ->
        stateTypeViewModel.setIsShowHiddenTab(showHiddenTabState.isShow)
        if (!isInit && showHiddenTabState.isShow) {
            stateTypeViewModel.emitEvent(ListFragmentStateTypeEvent.ViewHiddenTab)
        }
        // This is cleared after the first emission whatever its value, so an initial false still
        // lets a later true emit ViewHiddenTab.
        isInit = false
    }
}
