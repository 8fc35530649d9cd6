/*
 * Carries one-off navigation events for the main screen to its observers. emitEvent launches a
 * coroutine on the IO dispatcher that pushes the event into a SharedFlow, and eventLiveData
 * exposes that flow as LiveData. An event emitted while nothing observes is lost.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.scope.ActivityScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@ActivityScope
class MainViewModel: ViewModel() {
    private val _eventSharedFlow by casLazy { MutableSharedFlow<MainViewModel.Event>() }

    /**
     * Each read builds a new LiveData, so observers should keep one instance.
     */
    val eventLiveData: LiveData<MainViewModel.Event>
        get() = _eventSharedFlow.asLiveData()

    fun emitEvent(event: MainViewModel.Event) {
        viewModelScope.launch(Dispatchers.IO) {
            _eventSharedFlow.emit(event)
        }
    }

    interface Event {
        data class JumpChannel(
            val channelId: Int,
            val postId: Long? = null,
            val threadId: Long ? = null,
            val isBindBottomNavigation: Boolean = true,
            val isOpenFile: Boolean = false
        ) : Event

        data class SearchHashtag(
            val search: ChatSearchEntity
        ) : Event
    }
}
