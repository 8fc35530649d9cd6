/*
 * Exposes the repository's authentication exception flow to a settings screen as a StateFlow,
 * built by an injected Factory.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.exception.ChatAuthException
import com.zalvono.dschat.injection.scope.FragmentScope

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class SettingViewModel(
    private val _connectStatusRepository: ConnectStatusRepository,
) : ViewModel() {
    /**
     * stateIn with WhileSubscribed collects upstream only while observers exist, and the value
     * stays null until the repository emits an exception.
     */
    val authExceptionStateFlow: StateFlow<ChatAuthException?> =
        _connectStatusRepository.authExceptionStateFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    class Factory @Inject constructor(
        private val _connectStatusRepository: ConnectStatusRepository,
    ) : ViewModelProvider.NewInstanceFactory() {
        // Builds a SettingViewModel from the injected repository whatever modelClass is requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SettingViewModel(
                _connectStatusRepository,
            ) as T
    }
}
