/*
 * Pairs the selected bottom-navigation tab with a show-hidden-tab flag in one sealed state value.
 */
package com.zalvono.dschat.ui.toolbar

import com.zalvono.dschat.data.navigation.BottomNavigation

sealed interface ShowHiddenTabState {
    data object None : ShowHiddenTabState
    data class Conversation(val isShow: Boolean) : ShowHiddenTabState
    data class Team(val isShow: Boolean) : ShowHiddenTabState

    companion object {
        fun newInstance(bottomNavigation: BottomNavigation, isShowHiddenTab: Boolean): ShowHiddenTabState {
            // Only the conversation and team tabs keep the flag; any other tab gives None, so the
            // flag is dropped there.
            return when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> Conversation(isShowHiddenTab)
                BottomNavigation.TEAM -> Team(isShowHiddenTab)
                else -> None
            }
        }
    }
}
