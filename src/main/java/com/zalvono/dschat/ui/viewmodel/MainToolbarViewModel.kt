/*
 * Holds the toolbar's list options as six nullable StateFlows, one per tab and option. Each setter
 * routes a value through its state type's newInstance to the conversation or team flow and ignores
 * None. The getters drop the initial null, so a collector gets nothing until that tab's value is
 * set, then the current value and each later distinct one. Mark-all-as-read is a one-off event on
 * a SharedFlow with no replay.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.toolbar.MarkAllAsReadAction
import com.zalvono.dschat.ui.toolbar.ShowHiddenTabState
import com.zalvono.dschat.ui.toolbar.SortTypeState
import com.zalvono.dschat.ui.toolbar.UnreadFirstState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The main toolbar's list options, shared by the activity (which sets them from the more menu and
 * the preferences) and the conversation and team list fragments (which collect their own tab's).
 * Each tab's flows emit only after the activity set that tab's state once.
 */
class MainToolbarViewModel : ViewModel() {

    /**
     * Null means the activity has not set that tab's value yet.
     */
    private val _conversationSortType = MutableStateFlow<SortTypeState.Conversation?>(null)
    private val _teamSortType = MutableStateFlow<SortTypeState.Team?>(null)
    private val _conversationUnreadFirst = MutableStateFlow<UnreadFirstState.Conversation?>(null)
    private val _teamUnreadFirst = MutableStateFlow<UnreadFirstState.Team?>(null)
    private val _conversationShowHiddenTab = MutableStateFlow<ShowHiddenTabState.Conversation?>(null)
    private val _teamShowHiddenTab = MutableStateFlow<ShowHiddenTabState.Team?>(null)

    /**
     * No replay, so a collector that subscribes later misses earlier actions, and an action sent
     * with no collector is lost. The single slot with DROP_OLDEST keeps tryEmit from failing.
     */
    private val _markAllAsReadActionFlow =
        MutableSharedFlow<MarkAllAsReadAction>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val markAllAsReadActionFlow: SharedFlow<MarkAllAsReadAction> = _markAllAsReadActionFlow.asSharedFlow()

    /**
     * Example: TEAM with a Conversation sort type maps to None and changes nothing.
     */
    fun setSortTypeState(bottomNavigation: BottomNavigation, listSortType: ListSortType) {
        when (val state = SortTypeState.newInstance(bottomNavigation, listSortType)) {
            is SortTypeState.Conversation -> _conversationSortType.value = state
            is SortTypeState.Team -> _teamSortType.value = state
            SortTypeState.None -> Unit
        }
    }

    fun setUnreadFirstState(bottomNavigation: BottomNavigation, isUnreadFirst: Boolean) {
        when (val state = UnreadFirstState.newInstance(bottomNavigation, isUnreadFirst)) {
            is UnreadFirstState.Conversation -> _conversationUnreadFirst.value = state
            is UnreadFirstState.Team -> _teamUnreadFirst.value = state
            UnreadFirstState.None -> Unit
        }
    }

    fun setShowHiddenTabState(bottomNavigation: BottomNavigation, isShowHiddenTab: Boolean) {
        when (val state = ShowHiddenTabState.newInstance(bottomNavigation, isShowHiddenTab)) {
            is ShowHiddenTabState.Conversation -> _conversationShowHiddenTab.value = state
            is ShowHiddenTabState.Team -> _teamShowHiddenTab.value = state
            ShowHiddenTabState.None -> Unit
        }
    }

    fun setMarkAllAsReadAction(action: MarkAllAsReadAction) {
        // The result of tryEmit is not checked; with DROP_OLDEST it does not fail.
        _markAllAsReadActionFlow.tryEmit(action)
    }

    /**
     * filterIsInstance on a non-null type drops the initial null.
     */
    fun getConversationSortTypeStateFlow(): Flow<SortTypeState.Conversation> = _conversationSortType.filterIsInstance()
    fun getTeamSortTypeStateFlow(): Flow<SortTypeState.Team> = _teamSortType.filterIsInstance()
    fun getConversationUnreadFirstStateFlow(): Flow<UnreadFirstState.Conversation> = _conversationUnreadFirst.filterIsInstance()
    fun getTeamUnreadFirstStateFlow(): Flow<UnreadFirstState.Team> = _teamUnreadFirst.filterIsInstance()
    fun getConversationShowHiddenTabStateFlow(): Flow<ShowHiddenTabState.Conversation> = _conversationShowHiddenTab.filterIsInstance()
    fun getTeamShowHiddenTabStateFlow(): Flow<ShowHiddenTabState.Team> = _teamShowHiddenTab.filterIsInstance()
}
