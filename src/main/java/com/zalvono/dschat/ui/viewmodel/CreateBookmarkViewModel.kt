/*
 * Tracks which indicator color a bookmark dialog has selected, exposed as a state flow, and
 * decides whether that choice counts as a change. Selection starts as None and becomes Selected on
 * setSelectedIndicatorColor, with no way back to None here. When editing, setOriginIndicatorColor
 * must run before isColorDirty, or the check reports false.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.ViewModel

import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@FragmentScope
class CreateBookmarkViewModel : ViewModel() {
    private val _selectedIndicatorStateFlow = MutableStateFlow<SelectedIndicatorState>(SelectedIndicatorState.None)
    val selectedIndicatorStateFlow: StateFlow<SelectedIndicatorState> = _selectedIndicatorStateFlow.asStateFlow()

    /**
     * Stays null until setOriginIndicatorColor runs. Only the Edit branch of isColorDirty reads
     * it.
     */
    private var _originIndicatorColorName: String? = null

    /**
     * Returns null while nothing has been selected.
     */
    fun getSelectedColorName(): String? {
        return when (val state = _selectedIndicatorStateFlow.value) {
            is SelectedIndicatorState.None -> null
            is SelectedIndicatorState.Selected -> state.colorName
        }
    }

    fun setSelectedIndicatorColor(indicatorColorName: String) {
        _selectedIndicatorStateFlow.value = SelectedIndicatorState.Selected(indicatorColorName)
    }

    fun setOriginIndicatorColor(indicatorColorName: String) {
        _originIndicatorColorName = indicatorColorName
    }

    /**
     * In Create mode any selection counts as a change. In Edit mode only a color differing from
     * the origin does: origin "red" with "blue" selected is dirty, while "red" selected is not.
     */
    fun isColorDirty(mode: CreateBookmarkDialogFragment.Mode): Boolean {
        val state = _selectedIndicatorStateFlow.value
        return when (mode) {
            is CreateBookmarkDialogFragment.Mode.Create -> state is SelectedIndicatorState.Selected
            is CreateBookmarkDialogFragment.Mode.Edit -> {
                val originColorName = _originIndicatorColorName ?: return false
                when (state) {
                    // An untouched picker in Edit mode is not a change.
                    SelectedIndicatorState.None -> false
                    is SelectedIndicatorState.Selected -> originColorName != state.colorName
                }
            }
        }
    }

    // region - SelectedIndicatorState -
    sealed interface SelectedIndicatorState {
        data class Selected(val colorName: String) : SelectedIndicatorState
        data object None : SelectedIndicatorState
    }
    // endregion
}
