/*
 * Holds the fragment's conversation list as LiveData and relays one-off UI events, such as
 * focusing unread items or showing the hidden tab, through a shared flow. setItemList replaces the
 * whole list for observers, and emitEvent wraps the suspending emit in a coroutine so callers need
 * not suspend.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@FragmentScope
class ConversationListViewModel : ViewModel() {
    private val _itemList by casLazy { MutableLiveData<List<IItemLabel.Conversation>>() }
    val itemList: LiveData<List<IItemLabel.Conversation>>
        get() = _itemList

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    private val _eventSharedFlow by casLazy { MutableSharedFlow<Event>() }
    val eventSharedFlow: SharedFlow<Event>
        get() = _eventSharedFlow

    fun setItemList(itemList: List<IItemLabel.Conversation>) {
        // setValue must run on the main thread.
        _itemList.value = itemList
    }

    fun emitEvent(event: Event) {
        // The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _eventSharedFlow.emit(event)
        }
    }

    sealed interface Event {
        data class FocusUnread(val stateType: ConversationListFragmentStateType) : Event
        data object ShowHiddenTab : Event
    }
}
