/*
 * Pairs a bottom tab with a sort type only when the type belongs to that tab; a mismatch or any
 * other tab gives None.
 */
package com.zalvono.dschat.ui.toolbar

import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.ui.state.list.ListSortType

/**
 * The list sort chosen in the toolbar's more menu, per tab; other tabs get None.
 */
sealed interface SortTypeState {
    data object None : SortTypeState
    data class Conversation(val listSortType: ListSortType.Conversation) : SortTypeState
    data class Team(val listSortType: ListSortType.Team) : SortTypeState

    companion object {
        fun newInstance(bottomNavigation: BottomNavigation, listSortType: ListSortType): SortTypeState =
            when (bottomNavigation) {
                // Example: CONVERSATION with a ListSortType.Team value gives None, not a Team
                // state.
                BottomNavigation.CONVERSATION -> (listSortType as? ListSortType.Conversation)?.let(::Conversation) ?: None
                BottomNavigation.TEAM -> (listSortType as? ListSortType.Team)?.let(::Team) ?: None
                else -> None
            }
    }
}
