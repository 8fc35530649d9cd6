/*
 * Holds a screen's schedule snooze setting together with the current user's server timezone and
 * the device's zone and clock format, merged into one state flow for the UI. The server timezone
 * is collected eagerly on the IO dispatcher. The device presentation is a snapshot that changes
 * only when refreshDeviceTimePresentation is called. Edits go straight to PreferencesRepository
 * and return through its flow. Factory passes its injected dependencies into the constructor.
 */
package com.zalvono.dschat.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.state.preferences.ScheduleSnooze
import com.zalvono.dschat.util.DateTimeUtil
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class ScheduleSnoozeViewModel(
    @ApplicationContext private val _appContext: Context,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _preferencesRepository: PreferencesRepository
) : ViewModel() {
    data class ScheduleSnoozeWithTimezone constructor(
        val scheduleSnooze: ScheduleSnooze,
        val serverTimezoneUtc: String,
        val devicePresentation: DeviceTimePresentation
    )

    data class DeviceTimePresentation constructor(
        val zoneId: String,
        val is24HourFormat: Boolean
    )

    /**
     * Taken once at construction, so later changes to the system zone or 24-hour setting show up
     * only after refreshDeviceTimePresentation.
     */
    private val _deviceTimePresentationStateFlow = MutableStateFlow(generateNewDeviceTimePresentation())
    private val _serverTimezoneUtcStateFlow =
        flow {
            /**
             * Tracks the profile timezone of the user whose id is myUserId, mapping a missing
             * profile or timezone to an empty string.
             */
            emitAll(_accountManager.userEntry.flowOnUser(_preferencesHelper.myUserId).map { user ->
                user.profile?.timezoneUtc.orEmpty()
            })
        }.flowOn(Dispatchers.IO).stateInEagerly(viewModelScope, "")
    /**
     * WhileSubscribed(5000L) keeps the upstream combine alive for five seconds after the last
     * collector leaves, so a quick resubscribe reuses it. The initial value reads the snooze
     * synchronously from PreferencesHelper and uses whatever server timezone is already known,
     * possibly empty.
     */
    val scheduleSnoozeWithTimezoneStateFlow =
        combine(
            _serverTimezoneUtcStateFlow,
            _preferencesRepository.getScheduleSnoozeFlow(),
            _deviceTimePresentationStateFlow
        ) { timezoneUtc, scheduleSnooze, devicePresentation ->
            ScheduleSnoozeWithTimezone(
                scheduleSnooze,
                timezoneUtc,
                devicePresentation
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            ScheduleSnoozeWithTimezone(
                ScheduleSnooze.newInstance(_preferencesHelper),
                serverTimezoneUtc,
                _deviceTimePresentationStateFlow.value
            )
        )

    /**
     * Reads the eagerly shared flow, so it works without collectors and is empty until the first
     * user emission.
     */
    val serverTimezoneUtc: String
        get() = _serverTimezoneUtcStateFlow.value

    fun refreshDeviceTimePresentation() {
        // StateFlow skips equal values, so if neither zone nor format changed, collectors see no
        // new emission.
        _deviceTimePresentationStateFlow.value = generateNewDeviceTimePresentation()
    }

    fun updateScheduleSnooze(scheduleSnooze: ScheduleSnooze) {
        // Nothing local changes here; the combined state reflects the edit only through
        // getScheduleSnoozeFlow.
        _preferencesRepository.setScheduleSnooze(scheduleSnooze)
    }

    private fun generateNewDeviceTimePresentation() = DeviceTimePresentation(
        ZoneId.systemDefault().id,
        DateTimeUtil.is24HoursFormat(_appContext)
    )

    class Factory @Inject constructor(
        @ApplicationContext private val _appContext: Context,
        private val _accountManager: AccountManager,
        private val _preferencesHelper: PreferencesHelper,
        private val _preferencesRepository: PreferencesRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        // Builds this view model for any requested modelClass; the cast is not checked.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ScheduleSnoozeViewModel(
                _appContext,
                _accountManager,
                _preferencesHelper,
                _preferencesRepository
            ) as T
    }
}
