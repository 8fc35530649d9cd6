/*
 * Pairs the selected bottom-navigation tab with an unread-first flag in one sealed state value.
 */
package com.zalvono.dschat.ui.toolbar

import com.zalvono.dschat.data.navigation.BottomNavigation

sealed interface UnreadFirstState {
    data object None : UnreadFirstState
    data class Conversation(val isEnabled: Boolean) : UnreadFirstState
    data class Team(val isEnabled: Boolean) : UnreadFirstState

    companion object {
        fun newInstance(bottomNavigation: BottomNavigation, isUnreadFirst: Boolean): UnreadFirstState {
            // For example TEAM with true gives Team(isEnabled = true), while any tab other than
            // conversation or team gives None and drops the flag.
            return when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> Conversation(isUnreadFirst)
                BottomNavigation.TEAM -> Team(isUnreadFirst)
                else -> None
            }
        }
    }
}
