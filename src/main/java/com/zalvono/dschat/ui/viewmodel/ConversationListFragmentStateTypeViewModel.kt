/*
 * Fragment-scoped state type view model for the conversation list. It also delegates hidden-tab
 * visibility to ShowHiddenTabProviderDelegate. It overrides the published state type list by
 * combining the base mStateTypeListStateFlow with isShowHiddenTabStateFlow, adding Hidden as the
 * last type whenever the hidden tab should be shown. The Factory creates fresh instances through
 * provideModel.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.viewmodel.delegate.IShowHiddenTabProvider
import com.zalvono.dschat.ui.viewmodel.delegate.ShowHiddenTabProviderDelegate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class ConversationListFragmentStateTypeViewModel :
    ListFragmentStateTypeViewModel<ConversationListFragmentStateType>(
        DEFAULT_STATE_TYPE_LIST
    ),
    IShowHiddenTabProvider by ShowHiddenTabProviderDelegate() {

    class Factory :
        ListFragmentStateTypeViewModel.Factory<ConversationListFragmentStateType>() {

        override fun provideModel(): ConversationListFragmentStateTypeViewModel {
            return ConversationListFragmentStateTypeViewModel()
        }
    }

    // region override
    override val stateTypeListStateFlow: StateFlow<List<ConversationListFragmentStateType>> =
        combine(
            mStateTypeListStateFlow,
            isShowHiddenTabStateFlow
        ) { stateTypeList, isShowHiddenTab ->
            stateTypeList + if (isShowHiddenTab) {
                // Example: with the base list All, Direct, Group, Bot and isShowHiddenTab true,
                // the result is All, Direct, Group, Bot, Hidden.
                listOf(ConversationListFragmentStateType.Hidden)
            } else {
                // When the hidden tab is off, the base list passes through unchanged.
                emptyList()
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            DEFAULT_STATE_TYPE_LIST
        )
    // endregion

    companion object {
        // This list is also the initial value of stateTypeListStateFlow, so collectors see these
        // four types, without Hidden, until both source flows have emitted.
        private val DEFAULT_STATE_TYPE_LIST: List<ConversationListFragmentStateType> = listOf(
            ConversationListFragmentStateType.All,
            ConversationListFragmentStateType.Direct,
            ConversationListFragmentStateType.Group,
            ConversationListFragmentStateType.Bot
        )
    }
}
