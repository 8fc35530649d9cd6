/*
 * Holds one user's preferences, putting a one-slot in-memory cache in front of PreferencesHelper
 * storage for each value. Each cache is a shared flow whose replay slot holds the last value
 * written. Setters emit to the flow and then write to the helper. Plain getters read the replay
 * slot and, while it is empty, read the helper again on every call. Flow getters first fill an
 * empty slot with the stored value, so a new collector receives a value at once. GDPR agreement
 * and the admin notify type are mirrored into state flows by collections started in the user
 * coroutine scope at construction.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import com.zalvono.dschat.data.exception.DbUuidException
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.vo.chat.ProfileVo
import com.zalvono.dschat.data.vo.chat.UserPreferenceVo
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.preferences.PauseNotification
import com.zalvono.dschat.ui.state.preferences.ScheduleSnooze
import com.zalvono.dschat.util.ChatGdprHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * For any setter of this repository should omit null to use default
 */
@UserScope
class PreferencesRepository @Inject constructor (
    @ApplicationContext private val _appContext: Context,
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _preferencesHelper: PreferencesHelper,
    adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
) {

    private val _isGdprAgreedStateFlow = MutableStateFlow(false)

    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds and replaces the cached value. An
     * empty replay cache therefore means nothing has been emitted yet in this scope.
     */
    private val _pauseNotificationSharedFlow = MutableSharedFlow<PauseNotification>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val _scheduleSnoozeSharedFlow = MutableSharedFlow<ScheduleSnooze>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val _myUserIdSharedFlow = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val _preferUsernameFormatSharedFlow = MutableSharedFlow<PreferUsernameFormat>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val _uuidSharedFlow = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Collection starts at construction, and "mention_subscribe" is returned until the helper's
     * flow delivers its first value.
     */
    private val _notifyTypeStateFlow = adminSettingPreferencesHelper.notifyTypeFlow
        .stateInEagerly(_userCoroutineScope, "mention_subscribe")

    init {
        // This runs for the life of the user scope, and the flag stays false until the first
        // agreement info arrives.
        _userCoroutineScope.launch {
            ChatGdprHelper.flowOnAgreementInfo(_appContext).collect {
                _isGdprAgreedStateFlow.value = it.isAgreed
            }
        }
    }

    /**
     * The defaults below build a new value from the helper on each call and cache nothing.
     */
    private fun get_defaultPauseNotification(): PauseNotification {
        return PauseNotification.newInstance(_preferencesHelper)
    }

    private fun get_defaultScheduleSnooze(): ScheduleSnooze {
        return ScheduleSnooze.newInstance(_preferencesHelper)
    }

    private fun get_defaultMyUserId(): Int {
        return _preferencesHelper.myUserId
    }

    private fun get_defaultPreferUsernameFormat(): PreferUsernameFormat {
        return _preferencesHelper.preferUsernameFormat
    }

    private fun get_defaultUuid(): String {
        return _preferencesHelper.uuid
    }

    fun isGdprAgreedStateFlow(): StateFlow<Boolean> = _isGdprAgreedStateFlow.asStateFlow()

    fun getNotifyType(): String {
        return _notifyTypeStateFlow.value
    }

    /**
     * Only non-null parts of the profile are applied. The username format is stored in the
     * helper and then emitted from the stored value.
     */
    fun setFromProfileVo(profileVo: ProfileVo) {
        // Only the public key of the key pair is stored.
        profileVo.keyPair?.let {
            _preferencesHelper.setKeyPair(it.publicKey)
        }
        profileVo.preference?.let {
            // The snooze is applied only when present, but the schedule is always rewritten
            // whenever a preference exists.
            it.snooze?.let { snooze -> setPauseNotification(snooze) }
            setScheduleSnoozeFromVo(it)
            it.preferUsernameFormat?.let { preferUsernameFormat ->
                _preferencesHelper.setPreferUsernameFormat(preferUsernameFormat)
                // The value emitted is the one read back from the helper, not the profile's value,
                // so the flow matches storage.
                _preferUsernameFormatSharedFlow.tryEmit(get_defaultPreferUsernameFormat())
            }
        }
    }

    private fun setScheduleSnoozeFromVo(userPreferenceVo: UserPreferenceVo) {
        // Fields missing from the vo are filled from storage. For example, a vo with only
        // snoozeScheduleStart set keeps the stored isEnable and snoozeEnd, and all three are then
        // written back.
        setScheduleSnooze(
            ScheduleSnooze(
                isEnable = userPreferenceVo.isSnoozeScheduleEnable ?: get_defaultScheduleSnooze().isEnable,
                snoozeStart = userPreferenceVo.snoozeScheduleStart ?: get_defaultScheduleSnooze().snoozeStart,
                snoozeEnd = userPreferenceVo.snoozeScheduleEnd ?: get_defaultScheduleSnooze().snoozeEnd
            )
        )
    }

    fun setPauseNotification(snooze: Long) {
        // The emit comes before the write, so flow collectors can see the new value before it is
        // stored.
        _pauseNotificationSharedFlow.tryEmit(PauseNotification(snooze))
        _preferencesHelper.setSnooze(snooze)
    }

    fun getPauseNotification(): PauseNotification {
        return _pauseNotificationSharedFlow.getCacheOrDefault { get_defaultPauseNotification() }
    }

    fun getPauseNotificationFlow(): Flow<PauseNotification> {
        return _pauseNotificationSharedFlow.getFlowWithInitialEmitIfNoCache { get_defaultPauseNotification() }
    }

    fun setScheduleSnooze(scheduleSnooze: ScheduleSnooze) {
        _scheduleSnoozeSharedFlow.tryEmit(scheduleSnooze)
        // The three fields are stored by separate helper calls.
        _preferencesHelper.setScheduleSnoozeEnable(scheduleSnooze.isEnable)
        _preferencesHelper.setScheduleSnoozeStart(scheduleSnooze.snoozeStart)
        _preferencesHelper.setScheduleSnoozeEnd(scheduleSnooze.snoozeEnd)
    }

    fun getScheduleSnooze(): ScheduleSnooze {
        return _scheduleSnoozeSharedFlow.getCacheOrDefault { get_defaultScheduleSnooze() }
    }

    fun getScheduleSnoozeFlow(): Flow<ScheduleSnooze> {
        return _scheduleSnoozeSharedFlow.getFlowWithInitialEmitIfNoCache { get_defaultScheduleSnooze() }
    }

    fun setMyUserId(userId: Int) {
        _myUserIdSharedFlow.tryEmit(userId)
        _preferencesHelper.setMyUserId(userId)
    }

    fun getMyUserId(): Int {
        // Once any value has been emitted, the cache wins over the helper, even if storage changes
        // by another path.
        return _myUserIdSharedFlow.getCacheOrDefault { get_defaultMyUserId() }
    }

    /**
     * The property's default JVM getter would be getMyUserId(), which clashes with the function
     * above, so the getter gets another JVM name.
     */
    @get:JvmName("myUserIdValue")
    val myUserId: Int get() = getMyUserId()

    fun getMyUserIdFlow(): Flow<Int> {
        return _myUserIdSharedFlow.getFlowWithInitialEmitIfNoCache { get_defaultMyUserId() }
    }

    fun getPreferUsernameFormat(): PreferUsernameFormat {
        return _preferUsernameFormatSharedFlow.getCacheOrDefault { get_defaultPreferUsernameFormat() }
    }

    fun getPreferUsernameFormatFlow(): Flow<PreferUsernameFormat> {
        return _preferUsernameFormatSharedFlow.getFlowWithInitialEmitIfNoCache { get_defaultPreferUsernameFormat() }
    }

    @Throws(DbUuidException::class)
    fun setUuid(newUuid: String) {
        // A uuid is stored only when none is present. With stored "a": setting "a" does nothing,
        // and setting "b" throws DbUuidException("a", "b").
        val currentDbUuid = getUuid()
        when {
            currentDbUuid.isEmpty() -> {
                _uuidSharedFlow.tryEmit(newUuid)
                _preferencesHelper.setUuid(newUuid)
            }
            currentDbUuid != newUuid -> {
                throw DbUuidException(currentDbUuid, newUuid)
            }
        }
    }

    fun getUuid(): String {
        return _uuidSharedFlow.getCacheOrDefault { get_defaultUuid() }
    }

    private fun <T: Any> MutableSharedFlow<T>.getCacheOrDefault(defaultValueProvider: () -> T): T {
        // With replay 1, the cache holds at most one element.
        return this.replayCache.firstOrNull() ?: defaultValueProvider()
    }

    private fun <T: Any> MutableSharedFlow<T>.getFlowWithInitialEmitIfNoCache(defaultValueProvider: () -> T): Flow<T> {
        // Seeding the cache makes the returned flow replay the stored value to a new collector.
        // After that, the plain getter returns this seeded value instead of reading the helper.
        // The flow itself is returned and never completes.
        if (this.replayCache.isEmpty()) this.tryEmit(defaultValueProvider())
        return this
    }
}
