/*
 * Keeps a list of ListFragmentStateType items and a stream of one-off events for a list screen,
 * and exposes both as flows and LiveData. The list lives in a StateFlow that starts as the
 * constructor's default list and is replaced whole through updateStateTypeList. Events pass
 * through a SharedFlow with no replay. A nested factory lets each subclass supply its own instance
 * to ViewModelProvider.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ListFragmentStateType
import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

sealed class ListFragmentStateTypeViewModel<Type: ListFragmentStateType> constructor(
    defaultList: List<Type>
): ViewModel() {
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit waits
     * until the current collectors take it.
     */
    protected val mStateTypeEventSharedFlow = MutableSharedFlow<ListFragmentStateTypeEvent>()
    protected val mStateTypeListStateFlow = MutableStateFlow(defaultList)

    open val stateTypeListStateFlow: StateFlow<List<Type>>
        get() = mStateTypeListStateFlow.asStateFlow()

    /**
     * Each read builds a new LiveData, so an observer should keep the instance it got.
     */
    val stateTypeListLiveData: LiveData<List<Type>>
        get() = stateTypeListStateFlow.asLiveData()

    val stateTypeEventLiveData: LiveData<ListFragmentStateTypeEvent>
        get() = mStateTypeEventSharedFlow.asLiveData()

    fun emitEvent(event: ListFragmentStateTypeEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            mStateTypeEventSharedFlow.emit(event)
        }
    }

    fun updateStateTypeList(stateTypeList: List<Type>) {
        // StateFlow skips a list that equals the current one, so observers hear only real changes.
        mStateTypeListStateFlow.value = stateTypeList
    }

    sealed class Factory<Type: ListFragmentStateType> constructor(): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T = provideModel() as T

        abstract fun provideModel(): ListFragmentStateTypeViewModel<Type>
    }
}
