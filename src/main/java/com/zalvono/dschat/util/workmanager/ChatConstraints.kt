package com.zalvono.dschat.util.workmanager

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.work.Constraints
import androidx.work.NetworkType

/**
 * When a work may run: with a network when [networkConnected] (one the system has validated as
 * reaching the internet when [requireValidatedNetwork]), and, when [isStatusComplete], only while
 * the battery and the storage are not low.
 */
data class ChatConstraints(
    val networkConnected: Boolean = true,
    val isStatusComplete: Boolean = false,
    val requireValidatedNetwork: Boolean = true,
) {
    fun toWorkConstraints(): Constraints = Constraints.Builder().apply {
        when {
            !networkConnected -> setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            requireValidatedNetwork || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ->
                setRequiredNetworkType(NetworkType.CONNECTED)
            else -> setRequiredNetworkRequest(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    .build(),
                NetworkType.CONNECTED,
            )
        }
        if (isStatusComplete) {
            setRequiresBatteryNotLow(true)
            setRequiresStorageNotLow(true)
        }
    }.build()
}
