/*
 * Models the device's network link as disconnected, connecting, or connected with the handle, type
 * and validation flag of the active network.
 */
package com.zalvono.dschat.data.model.connectstatus

import android.net.Network
import android.net.NetworkCapabilities
import com.zalvono.dschat.data.model.network.NetworkType

interface DeviceNetworkConnectStatus {
    data object Disconnected : DeviceNetworkConnectStatus
    data object Connecting : DeviceNetworkConnectStatus
    data class Connected(
        val networkHandle: Long,
        val networkType: NetworkType,
        val isValidated: Boolean
    ) : DeviceNetworkConnectStatus {
        companion object {
            /**
             * Builds a Connected snapshot from an Android Network and its capabilities.
             * isValidated is true only when NET_CAPABILITY_VALIDATED is present, and
             * NetworkType.fromNetworkCapability does the type mapping.
             */
            fun newInstance(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ): Connected {
                return Connected(
                    networkHandle = network.networkHandle,
                    networkType = NetworkType.fromNetworkCapability(networkCapabilities),
                    isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                )
            }
        }
    }
}
