/*
 * Tracks the device's default network through ConnectivityManager callbacks and publishes a
 * DeviceNetworkConnectStatus as a StateFlow that starts at Connecting. register installs this
 * object as the default-network callback once, and unregister removes it. Both do nothing when the
 * ConnectivityManager service cannot be obtained. onAvailable moves the state to Connecting,
 * onCapabilitiesChanged to a Connected value built from the network and its capabilities, and
 * onLost or onUnavailable to Disconnected. Each time the Connected value changes, relay, sync and
 * pair work is scheduled again through the shared ChatWorkManager.
 */
package com.zalvono.dschat.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.core.content.ContextCompat
import com.zalvono.dschat.data.model.connectstatus.DeviceNetworkConnectStatus
import com.zalvono.dschat.data.model.network.NetworkType
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.RelayWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class ConnectionStateManager @Inject constructor(
    @ApplicationContext private var _appContext: Context,
    private val _workManager: ChatWorkManager
) : ConnectivityManager.NetworkCallback() {

    /**
     * Keeps register and unregister idempotent, so repeated calls neither add the same callback
     * twice nor remove one that is not registered.
     */
    private var _isRegistered = false

    private val _deviceNetworkConnectStatusStateFlow =
        MutableStateFlow<DeviceNetworkConnectStatus>(DeviceNetworkConnectStatus.Connecting)

    /**
     * May be null when the service is unavailable; register, unregister and currentNetworkType all
     * check for that first.
     */
    private val _connectivityManager by unsafeLazy {
        ContextCompat.getSystemService(_appContext, ConnectivityManager::class.java)
    }

    val deviceNetworkConnectStatusStateFlow: StateFlow<DeviceNetworkConnectStatus>
        get() = _deviceNetworkConnectStatusStateFlow.asStateFlow()

    fun register() {
        _connectivityManager?.also { connectivityManager ->
            if (_isRegistered.not()) {
                // Without a readable network at registration the callback may report nothing, so
                // the state is set to Disconnected here instead of staying at Connecting.
                if (currentNetworkType == NetworkType.NO_SUPPORT) {
                    _deviceNetworkConnectStatusStateFlow.value = DeviceNetworkConnectStatus.Disconnected
                }
                connectivityManager.registerDefaultNetworkCallback(this)
                _isRegistered = true
            }
        }
    }

    fun unregister() {
        _connectivityManager?.also { connectivityManager ->
            if (_isRegistered) {
                connectivityManager.unregisterNetworkCallback(this)
                _isRegistered = false
            }
        }
    }

    val currentNetworkType: NetworkType
        get() {
            val connectivityManager = _connectivityManager
            if (connectivityManager == null) {
                return NetworkType.NO_SUPPORT
            }
            // Any exception from ConnectivityManager, such as a missing permission, becomes null.
            // No active network also yields null capabilities, so both cases report NO_SUPPORT.
            val networkCapabilities: NetworkCapabilities? = runCatching {
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            }.getOrNull()

            return if (networkCapabilities == null) {
                NetworkType.NO_SUPPORT
            } else {
                NetworkType.fromNetworkCapability(networkCapabilities)
            }
        }

    override fun onAvailable(network: Network) {
        Log.d(TAG, "onAvailable")
        _deviceNetworkConnectStatusStateFlow.value = DeviceNetworkConnectStatus.Connecting
    }

    override fun onLost(network: Network) {
        Log.d(TAG, "onLost $network")
        // Only the network currently reported as Connected can end the connection. For example,
        // with Connected on handle A, losing handle B leaves the state unchanged, and a Connecting
        // state is never changed here.
        _deviceNetworkConnectStatusStateFlow.update { currentState ->
            when (currentState) {
                is DeviceNetworkConnectStatus.Connected -> {
                    if (currentState.networkHandle == network.networkHandle) {
                        DeviceNetworkConnectStatus.Disconnected
                    } else {
                        currentState
                    }
                }
                else -> currentState
            }
        }
    }

    /**
     * Forces Disconnected regardless of the current state, unlike onLost.
     */
    override fun onUnavailable() {
        Log.d(TAG, "onUnavailable")
        _deviceNetworkConnectStatusStateFlow.value = DeviceNetworkConnectStatus.Disconnected
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        val deviceNetworkConnectStatus =
            DeviceNetworkConnectStatus.Connected.newInstance(
                network,
                networkCapabilities
            )
        Log.d(TAG, "onCapabilitiesChanged $deviceNetworkConnectStatus")

        // Capability callbacks can repeat for the same network. When the new value equals the
        // current one, nothing is published and no work is rescheduled.
        if (_deviceNetworkConnectStatusStateFlow.value == deviceNetworkConnectStatus) {
            // no need update
            return
        }
        _deviceNetworkConnectStatusStateFlow.value = deviceNetworkConnectStatus

        // Runs only after the state changes to a new Connected value. The relay check is forced to
        // run now, not left to its schedule.
        RelayWorker.checkRelayRecord(_workManager, isForceCheckNow = true)
        SyncWorker.reconnect(_workManager)
        PairWorker.startPushServiceAndSchedule(_workManager)
    }

    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        private val TAG: String = ConnectionStateManager::class.simpleName ?: ""
    }
}
