/*
 * Maps Android network capabilities to one app transport type, testing cellular, then Wi-Fi, then
 * VPN, and giving NO_SUPPORT for null or any other transport.
 */
package com.zalvono.dschat.data.model.network

import android.net.NetworkCapabilities

enum class NetworkType {
    CELLULAR, WIFI, VPN, NO_SUPPORT;

    companion object {
        fun fromNetworkCapability(
            networkCapabilities: NetworkCapabilities?
        ): NetworkType {
            if (networkCapabilities == null) {
                return NO_SUPPORT
            }
            // Branch order settles ties: capabilities listing both cellular and VPN transports
            // resolve to CELLULAR.
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> CELLULAR
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> VPN
                else -> NO_SUPPORT
            }
        }
    }
}
