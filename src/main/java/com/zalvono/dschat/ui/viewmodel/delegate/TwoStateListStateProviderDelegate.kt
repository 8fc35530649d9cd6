/*
 * Implements the two-list state holder with private MutableStateFlows exposed read-only. Both
 * lists start as Loading, and the mode starts at OriginList. Each setter overwrites only its own
 * flow, so callers set the mode and each list's emptiness separately, and nothing ties them
 * together.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider.ListState
import com.zalvono.dschat.ui.viewmodel.delegate.ITwoStateListStateProvider.Mode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TwoStateListStateProviderDelegate : ITwoStateListStateProvider {
    private val _filteredListStateFlow = MutableStateFlow<ListState>(ListState.Loading)
    private val _originListStateFlow = MutableStateFlow<ListState>(ListState.Loading)
    private val _modeStateFlow = MutableStateFlow<Mode>(Mode.OriginList)

    override val filteredListStateFlow: StateFlow<ListState> = _filteredListStateFlow.asStateFlow()

    override val originListStateFlow: StateFlow<ListState> = _originListStateFlow.asStateFlow()

    override val modeStateFlow: StateFlow<Mode> = _modeStateFlow.asStateFlow()

    /**
     * Any call moves the filtered list out of Loading for good, because no setter maps back to
     * Loading.
     */
    override fun setFilteredListEmpty(isEmpty: Boolean) {
        _filteredListStateFlow.value = isEmpty.toListState()
    }

    override fun setOriginListEmpty(isEmpty: Boolean) {
        _originListStateFlow.value = isEmpty.toListState()
    }

    override fun setMode(mode: Mode) {
        _modeStateFlow.value = mode
    }

    /**
     * true becomes Empty and false becomes Exist; for example, setOriginListEmpty(false) after a
     * load yields Exist.
     */
    private fun Boolean.toListState(): ListState = if (this) ListState.Empty else ListState.Exist
}
