/*
 * Tracks two lists, a filtered one and an origin one, as Loading, Exist or Empty, plus which list
 * is active, each exposed as a StateFlow.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import kotlinx.coroutines.flow.StateFlow

interface ITwoStateListStateProvider {
    val filteredListStateFlow: StateFlow<ListState>
    val originListStateFlow: StateFlow<ListState>
    val modeStateFlow: StateFlow<Mode>

    /**
     * Setters accept only emptiness, so once set, a list cannot return to Loading through this
     * interface.
     */
    fun setFilteredListEmpty(isEmpty: Boolean)
    fun setOriginListEmpty(isEmpty: Boolean)
    fun setMode(mode: Mode)

    sealed interface Mode {
        data object FilteredList : Mode
        data object OriginList : Mode
    }

    sealed interface ListState {
        data object Loading : ListState
        data object Exist : ListState
        data object Empty : ListState
    }
}
