/*
 * Gates Firebase Remote Config on a consent flag and the logged-in server's host, and turns one
 * JSON parameter into an internal update status that observers read through a StateFlow. Enabling
 * fetches and activates the config once, then registers a real-time update listener. Each
 * successful activation launches a coroutine in the user scope that parses the parameter and
 * publishes the status. Disabling, or completion of the user scope's job, removes the listener and
 * resets the config, and these paths share the enabled flag and the listener registration.
 */
package com.zalvono.dschat.util

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.vo.chat.FirebaseInternalVersionInfoVo
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.InternalAppUpdateStatus
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class ChatRemoteConfigHelper @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,
    @UserCoroutineScope private val _userScope: CoroutineScope,
) {

    companion object {
        private const val HOST_COMPANY_STATION =
            "chat.company.example"
        private const val KEY_INTERNAL_VERSION_INFO_ANDROID = "internal_version_info_android"
    }

    /**
     * Resolved lazily, so Remote Config is first touched in fetchActivateAndRegisterListener and
     * never if the helper is never enabled.
     */
    private val _remoteConfig: FirebaseRemoteConfig by unsafeLazy { Firebase.remoteConfig }

    private var _isEnabled = false
    /**
     * Non-null only while a real-time listener is registered; teardown also treats it as a sign
     * that the config was in use.
     */
    private var _registeredListener: ConfigUpdateListenerRegistration? = null

    /**
     * Each pushed update is activated and then applied again through the same path as the initial
     * fetch; stream errors are only logged.
     */
    private val _listener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            _remoteConfig.activate().addOnCompleteListener {
                launchApplyConfigAfterActivateSucceed()
            }
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            LoggerUtil.e("Remote config update failed", error)
        }
    }

    private val _internalAppUpdateStatusStateFlow =
        MutableStateFlow<InternalAppUpdateStatus>(InternalAppUpdateStatus.UpToDate)
    val internalAppStatusStateFlow: StateFlow<InternalAppUpdateStatus> = _internalAppUpdateStatusStateFlow.asStateFlow()
    val internalAppStatus: InternalAppUpdateStatus get() = _internalAppUpdateStatusStateFlow.value

    init {
        // Runs teardown when the user scope's job finishes, so the listener and the config do not
        // outlive that scope.
        _userScope.coroutineContext.job.invokeOnCompletion { teardown() }
    }

    /**
     * The effective state is the flag ANDed with the host check, so consent on a different host
     * counts as disabled. Calls with an unchanged effective value return early, so a fetch happens
     * only on a false-to-true change.
     */
    fun setEnabledAfterGdpr(isEnabled: Boolean) {
        val newIsEnabled = isEnabled && isOnCompanyStation()

        if (_isEnabled == newIsEnabled) return
        _isEnabled = newIsEnabled

        if (newIsEnabled) {
            fetchActivateAndRegisterListener()
        } else {
            teardown()
        }
    }

    private fun fetchActivateAndRegisterListener() {
        _remoteConfig.ensureInitialized().addOnSuccessListener {
            _remoteConfig.fetchAndActivate().addOnCompleteListener {
                if (it.isSuccessful) {
                    launchApplyConfigAfterActivateSucceed()
                } else {
                    LoggerUtil.e("Fetch and activate failed", it.exception)
                }
                // Register the update listener only after the initial fetch and activate.
                if (_isEnabled && _registeredListener == null) {
                    // Rechecking _isEnabled skips registration if teardown ran while the fetch was
                    // pending; the null check prevents a second registration when two fetches
                    // complete.
                    _registeredListener = _remoteConfig.addOnConfigUpdateListener(_listener)
                }
            }
        }
    }

    /**
     * Disables this helper, removes the update listener and resets the remote config if it was
     * active. Also called when [_userScope] completes.
     */
    private fun teardown() {
        // Captured before the fields are cleared, so reset runs only if the config may have been
        // fetched or applied.
        val wasActive = _isEnabled || _registeredListener != null
        _isEnabled = false
        _registeredListener?.remove()
        _registeredListener = null
        if (wasActive) {
            _remoteConfig.reset()
        }
    }

    /**
     * Missing login data or URL gives a null host, and a null receiver never equals the non-null
     * constant, so the result is false.
     */
    private fun isOnCompanyStation() = _preferencesHelper.loginData?.baseUrl?.host
        .equals(HOST_COMPANY_STATION, ignoreCase = true)

    /**
     * CancellationException is rethrown so scope cancellation still propagates; any other failure
     * is logged instead of reaching the scope.
     */
    private fun launchApplyConfigAfterActivateSucceed() = _userScope.launch {
        try {
            updateInternalReleaseOrNone()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LoggerUtil.e("Apply config failed", e)
        }
    }

    private suspend fun updateInternalReleaseOrNone() {
        withContext(Dispatchers.IO) {
            val json = _remoteConfig.getString(KEY_INTERNAL_VERSION_INFO_ANDROID)
            val gson = Gson()
            // Malformed JSON becomes null here, which leads to UpToDate below.
            val firebaseInternalVersionInfoVo = runCatching {
                gson.fromJson(json, FirebaseInternalVersionInfoVo::class.java)
            }.onFailure {
                Log.e(Gson::class.simpleName, "tryFromJson failed: ", it)
            }.getOrNull()
            val version = firebaseInternalVersionInfoVo?.version
            // A blank link becomes null, so InternalAvailable never carries an empty address.
            val link = firebaseInternalVersionInfoVo?.link?.takeIf { it.isNotBlank() }
            // 307 is the version code of this build.
            val internalAppUpdateStatus = if (version != null && version > 307) {
                InternalAppUpdateStatus.InternalAvailable(link)
            } else {
                InternalAppUpdateStatus.UpToDate
            }
            // Writing an equal status causes no new emission, because StateFlow conflates equal
            // values.
            _internalAppUpdateStatusStateFlow.update { internalAppUpdateStatus }
        }
    }
}
