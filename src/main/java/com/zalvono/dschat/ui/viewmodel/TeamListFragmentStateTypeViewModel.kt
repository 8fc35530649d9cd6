/*
 * Publishes the list of team state types as the parent's base list, with Hidden appended whenever
 * the delegate's show-hidden flag is true. The result is a StateFlow that stays active only while
 * it has subscribers.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.viewmodel.delegate.IShowHiddenTabProvider
import com.zalvono.dschat.ui.viewmodel.delegate.ShowHiddenTabProviderDelegate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class TeamListFragmentStateTypeViewModel :
    ListFragmentStateTypeViewModel<TeamListFragmentStateType>(
        DEFAULT_STATE_TYPE_LIST
    ),
    IShowHiddenTabProvider by ShowHiddenTabProviderDelegate() {

    companion object {
        /**
         * Starts with only All and also serves as the StateFlow's value until the combined flow
         * first emits.
         */
        private val DEFAULT_STATE_TYPE_LIST = listOf(TeamListFragmentStateType.All)
    }

    override val stateTypeListStateFlow: StateFlow<List<TeamListFragmentStateType>> =
        mStateTypeListStateFlow.combine(isShowHiddenTabStateFlow) { list, isShowHiddenTab ->
            list + if (isShowHiddenTab) {
                listOf(TeamListFragmentStateType.Hidden)
            } else {
                listOf()
            }
        }.stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(), DEFAULT_STATE_TYPE_LIST)

    class Factory : ListFragmentStateTypeViewModel.Factory<TeamListFragmentStateType>() {
        override fun provideModel(): TeamListFragmentStateTypeViewModel {
            return TeamListFragmentStateTypeViewModel()
        }
    }
}
