/*
 * Reports whether the list now on screen is empty. It uses the mode from the two-state delegate to
 * choose between the filtered and original list states, and it also mixes in the search keyword
 * delegate.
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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class BookmarkViewModel (

 ) : ViewModel(),
    ISearchKeywordProvider by SearchKeywordProviderDelegate(),
    ITwoStateListStateProvider by TwoStateListStateProviderDelegate()
{

    /**
     * The flow starts as false before the first combination, and with WhileSubscribed it stops
     * combining once no collector remains.
     */
    val isEmptyStateFlow = combine(
        modeStateFlow,
        filteredListStateFlow,
        originListStateFlow
    ) { mode, filteredListState, originListState ->
        val listState = when (mode) {
            ITwoStateListStateProvider.Mode.FilteredList -> {
                filteredListState
            }
            ITwoStateListStateProvider.Mode.OriginList -> {
                originListState
            }
        }
        // Only the Empty state counts, so any other state of the chosen list gives false.
        listState is ITwoStateListStateProvider.ListState.Empty
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = false
    )

}
