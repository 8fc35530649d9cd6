/*
 * Fragment-scoped view model for one collection list tab. It gets search keyword and two-state
 * list behaviour by delegating to the two provider delegates. From the delegate's mode,
 * filtered-list and origin-list flows, it works out whether the list currently being shown is
 * empty.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.viewmodel.delegate.ISearchKeywordProvider
import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider
import com.zalvono.dschat.ui.viewmodel.delegate.SearchKeywordProviderDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.TwoStateListStateProviderDelegate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class CollectionListTabItemViewModel :
    ViewModel(),
    ISearchKeywordProvider by SearchKeywordProviderDelegate(),
    ITwoStateListStateProvider by TwoStateListStateProviderDelegate() {

    // Empty state of the list that belongs to the current mode
    val isEmptyStateFlow: StateFlow<Boolean> =
        combine(
            modeStateFlow,
            filteredListStateFlow,
            originListStateFlow
        ) { mode, filteredState, originState ->
            val state = when (mode) {
                // Example: in FilteredList mode with a filtered state of Empty, the result is true
                // even if the origin list has items.
                ITwoStateListStateProvider.Mode.FilteredList -> filteredState
                ITwoStateListStateProvider.Mode.OriginList -> originState
            }
            // Only the Empty list state counts; every other state gives false. The value is shared
            // in viewModelScope while it has collectors, and it stays false until all three source
            // flows have emitted.
            state is ITwoStateListStateProvider.ListState.Empty
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            false
        )
}
