/*
 * Replaces Robolectric's ConnectivityManager shadow so the active network reports validated Wi-Fi
 * capabilities and newly registered callbacks are told about it. getNetworkCapabilities and both
 * register methods go through online, which builds and stores the capabilities on first use;
 * announce then posts them to the callback.
 */
package com.zalvono.dschat

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * The test device is online as Android reports it: its active network is validated and a newly
 * registered network callback hears of it at once (Robolectric's own shadow tells callbacks
 * nothing, so network-constrained work such as the app's sync would never run). Set for every
 * test in robolectric.properties.
 */
@Implements(ConnectivityManager::class)
class OnlineNetworkShadow : ShadowConnectivityManager() {
    private fun online(network: Network?): NetworkCapabilities? {
        network ?: return null
        val current = super.getNetworkCapabilities(network)
        // Other networks, and an active one already validated, keep whatever the base shadow
        // holds.
        if (network != activeNetwork || current?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true) return current
        // Storing the built capabilities means the next call finds them validated and returns them
        // unchanged.
        return NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).apply {
            intArrayOf(
                NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
            ).forEach { addCapability(it) }
        }.build().also { setNetworkCapabilities(network, it) }
    }

    private fun announce(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        // With no active network or no capabilities, the callback hears nothing.
        val network = activeNetwork ?: return
        val capabilities = online(network) ?: return
        (handler ?: Handler(Looper.getMainLooper())).post {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
    }

    @Implementation
    override fun getNetworkCapabilities(network: Network?): NetworkCapabilities? = online(network)

    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest?, callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        // Registering with the base shadow first keeps the callback in its list before it is
        // announced.
        super.registerNetworkCallback(request, callback, handler)
        announce(callback, handler)
    }

    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        announce(callback, handler)
    }
}
