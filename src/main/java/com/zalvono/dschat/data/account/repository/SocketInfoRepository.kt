/*
 * Keeps per-user socket session state: a connection id, flags for which kind of upgrade the
 * server's socket version implies against the client's own VERSION, and whether a payment license
 * is applied. Setters write private MutableStateFlows, and callers observe read-only StateFlow
 * views of the flags.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.remote.socket.SocketVersion
import com.zalvono.dschat.data.remote.socket.SocketVersion.UpgradeChanged
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class SocketInfoRepository @Inject constructor() {

    private val _connIdStateFlow = MutableStateFlow("")
    private val _isSocketArchUpgradedStateFlow = MutableStateFlow(false)
    private val _isSocketFunctionUpgradedStateFlow = MutableStateFlow(false)
    private val _isSocketMinorUpgradedStateFlow = MutableStateFlow(false)
    private val _isPaymentLicenseAppliedStateFlow = MutableStateFlow(false)

    val isSocketArchUpgradedFlow: StateFlow<Boolean>
        get() = _isSocketArchUpgradedStateFlow.asStateFlow()
    val isSocketFunctionUpgradedFlow: StateFlow<Boolean>
        get() = _isSocketFunctionUpgradedStateFlow.asStateFlow()
    val isSocketMinorUpgradedFlow: StateFlow<Boolean>
        get() = _isSocketMinorUpgradedStateFlow.asStateFlow()
    val isPaymentLicenseAppliedFlow: StateFlow<Boolean>
        get() = _isPaymentLicenseAppliedStateFlow.asStateFlow()

    /**
     * Backed by a flow, but only the current value is exposed; no flow for it is published.
     */
    var connId: String
        get() = _connIdStateFlow.value
        set(value) {
            _connIdStateFlow.value = value
        }

    fun setSocketVersion(socketVersion: String) {
        // An unparseable version string leaves all three flags at their previous values.
        SocketVersion.fromString(socketVersion)?.let { newVersion ->
            VERSION.getUpgradeChanged(newVersion).also { upgradeChanged ->
                if (upgradeChanged != UpgradeChanged.NONE) {
                    _isSocketArchUpgradedStateFlow.update { upgradeChanged == UpgradeChanged.ARCHITECTURE }
                    _isSocketFunctionUpgradedStateFlow.update { upgradeChanged == UpgradeChanged.FUNCTION }
                    _isSocketMinorUpgradedStateFlow.update { upgradeChanged == UpgradeChanged.MINOR }
                }
            }
        }
    }

    @Suppress("MagicNumber")
    fun setLicenseVersion(licenseVersion: Int?) {
        // With the threshold of 10, licenseVersion 10 gives true and 9 gives false.
        _isPaymentLicenseAppliedStateFlow.value = licenseVersion.orZero() >= PAYMENT_LICENSE_MIN_VERSION
    }

    companion object {
        private const val PAYMENT_LICENSE_MIN_VERSION = 10

        /**
         * Baseline that each server-reported version is compared against in setSocketVersion.
         */
        val VERSION = SocketVersion(1, 0, 0)
    }
}
