/*
 * Folds the API, socket and device network states plus an optional banner exception into one
 * app-wide status. Disconnected carries whichever API error or banner exception caused it, and
 * both are null when none applies.
 */
package com.zalvono.dschat.data.model.connectstatus

import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.data.exception.NoDeviceNetworkException

interface TotalNetworkConnectStatus {
    data object Connected : TotalNetworkConnectStatus
    data object Connecting : TotalNetworkConnectStatus
    data class Disconnected(
        val apiError: Throwable? = null,
        val bannerException: IBannerException? = null
    ) : TotalNetworkConnectStatus

    companion object {
        fun newInstance(
            apiConnectStatus: ApiConnectStatus,
            socketConnectStatus: SocketConnectStatus,
            deviceNetworkConnectStatus: DeviceNetworkConnectStatus,
            bannerException: IBannerException?
        ): TotalNetworkConnectStatus {
            // Branches are checked in order, so a lost device network wins over everything. For
            // example, device Disconnected with API Error still yields NoDeviceNetworkException
            // and a null apiError.
            return when {
                deviceNetworkConnectStatus is DeviceNetworkConnectStatus.Disconnected -> {
                    Disconnected(
                        apiError = null,
                        bannerException = NoDeviceNetworkException()
                    )
                }

                apiConnectStatus is ApiConnectStatus.Error -> {
                    Disconnected(
                        apiError = apiConnectStatus.ex,
                        bannerException = bannerException
                    )
                }

                // Any banner exception blocks Connected, even when all three links are up.
                bannerException != null -> {
                    Disconnected(
                        apiError = null,
                        bannerException = bannerException
                    )
                }

                apiConnectStatus is ApiConnectStatus.Connected
                        && socketConnectStatus is SocketConnectStatus.Connected
                        && deviceNetworkConnectStatus is DeviceNetworkConnectStatus.Connected -> {
                    Connected
                }

                // Reached only when not all links are Connected, so one Connecting link makes the
                // total Connecting. Otherwise, for example socket Disconnected with the others
                // Connected, the result is a causeless Disconnected.
                apiConnectStatus is ApiConnectStatus.Connecting
                        || socketConnectStatus is SocketConnectStatus.Connecting
                        || deviceNetworkConnectStatus is DeviceNetworkConnectStatus.Connecting -> {
                    Connecting
                }

                else -> Disconnected()
            }
        }
    }
}
