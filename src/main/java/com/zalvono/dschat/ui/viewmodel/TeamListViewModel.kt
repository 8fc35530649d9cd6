/*
 * Holds the team list screen's state: two LiveData item lists that callers set, a one-shot event
 * stream, and a per-tab map of collapsed team ids. The collapsed map is read from preferences when
 * the view model is built. It is changed through setTeamCollapsed and written back after each
 * change, but only for the all and hidden tabs. Explicit-content checks for channels and teams are
 * passed to the member repositories, and the nested Factory builds the view model from injected
 * dependencies.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.TeamMemberRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@FragmentScope
class TeamListViewModel(
    private val _preferencesHelper: PreferencesHelper,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _teamMemberRepository: TeamMemberRepository,
) : ViewModel() {
    /**
     * One-shot signals for the screen, sent through emitEvent rather than kept as state.
     */
    sealed interface Event {
        data class FocusUnread(val stateType: TeamListFragmentStateType) : Event
        data object ShowHiddenTab : Event
    }

    //region LiveData
    private val _itemList by casLazy { MutableLiveData<List<IItemLabel.Team>>() }
    private val _customItemList by casLazy { MutableLiveData<List<TeamChannelItem>>() }
    //endregion

    //region SharedFlow
    private val _eventSharedFlow by casLazy { MutableSharedFlow<Event>() }

    /**
     * Keys are channel tab ids and values are the ids of collapsed teams in that tab; a team
     * absent from its tab's set counts as expanded.
     */
    private val _collapsedTeamIdSetStateFlow: MutableStateFlow<Map<Long, Set<Long>>> =
        MutableStateFlow(loadInitialCollapsedState())

    val collapsedTeamIdSetFlow: StateFlow<Map<Long, Set<Long>>> =
        _collapsedTeamIdSetStateFlow.asStateFlow()
    //endregion

    //region Getter
    val itemList: LiveData<List<IItemLabel.Team>>
        get() = _itemList
    val customItemList: LiveData<List<TeamChannelItem>>
        get() = _customItemList
    val eventSharedFlow: SharedFlow<Event>
        get() = _eventSharedFlow
    //endregion

    suspend fun resolveSelfExplicitChannel(channelId: Long): Boolean =
        _channelMemberRepository.resolveSelfExplicitInChannel(channelId)

    suspend fun resolveSelfExplicitTeam(teamId: Long): Boolean =
        _teamMemberRepository.resolveSelfExplicitInTeam(teamId)

    /**
     * Ids are stored as strings; any that do not parse as a Long are dropped, so a stored "12"
     * becomes 12 and a malformed entry is skipped.
     */
    private fun loadInitialCollapsedState(): Map<Long, Set<Long>> {
        val allTabCollapsedIds = _preferencesHelper.teamAllTabCollapsedIds
            .mapNotNull { it.toLongOrNull() }
            .toSet()
        val hiddenTabCollapsedIds = _preferencesHelper.teamHiddenTabCollapsedIds
            .mapNotNull { it.toLongOrNull() }
            .toSet()

        // -1 is the channel tab id of the "all" tab
        return mapOf(
            ChatChannelTabEntity.ID_ALL to allTabCollapsedIds,
            TeamListFragmentStateType.Hidden.channelTabId to hiddenTabCollapsedIds,
        )
    }

    /**
     * The flow is updated before persisting so that persistCollapsedState reads the new set. For
     * example, if tab -1 holds {5}, collapsing team 7 (isExpanded false) gives {5, 7}, and
     * expanding 5 afterwards leaves {7}.
     */
    fun setTeamCollapsed(channelTabId: Long, teamId: Long, isExpanded: Boolean) {
        _collapsedTeamIdSetStateFlow.update { state ->
            val new = state.getOrElse(channelTabId) { emptySet() }.let {
                if (isExpanded) it - teamId else it + teamId
            }
            // The new pair replaces the old set for this tab and leaves other tabs untouched.
            state + (channelTabId to new)
        }

        persistCollapsedState(channelTabId)
    }

    private fun persistCollapsedState(channelTabId: Long) {
        // Nothing is written if the tab has no entry in the map.
        val teamIdSet = _collapsedTeamIdSetStateFlow.value[channelTabId] ?: return
        val ids = teamIdSet
            .map { it.toString() }
            .toSet()
        // Only the all and hidden tabs have preference keys, so sets for any other tab id exist
        // only in memory and end with the view model.
        when (channelTabId) {
            ChatChannelTabEntity.ID_ALL -> {
                _preferencesHelper.teamAllTabCollapsedIds = ids
            }
            TeamListFragmentStateType.Hidden.channelTabId -> {
                _preferencesHelper.teamHiddenTabCollapsedIds = ids
            }
        }
    }

    //region Setter
    fun setItemList(itemList: List<IItemLabel.Team>) {
        _itemList.value = itemList
    }
    fun setCustomItemList(customItemList: List<TeamChannelItem>) {
        _customItemList.value = customItemList
    }
    //endregion

    fun emitEvent(event: Event) {
        // The shared flow has no replay or buffer, so emit waits for active collectors, and an
        // event sent while nothing collects is dropped.
        viewModelScope.launch { _eventSharedFlow.emit(event) }
    }

    class Factory @Inject constructor(
        private val _preferencesHelper: PreferencesHelper,
        private val _channelMemberRepository: ChannelMemberRepository,
        private val _teamMemberRepository: TeamMemberRepository,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The requested class is not checked; a TeamListViewModel is always returned, cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TeamListViewModel(_preferencesHelper, _channelMemberRepository, _teamMemberRepository) as T
        }
    }
}
