/*
 * Turns on the shared tunnel flag of SyHttpClient, then registers relay information for this app's
 * package twice. The http registration uses the "dsm" tag and the https one uses "dsm_https", and
 * both use the same ping path.
 */
package com.zalvono.dschat.util.network

import android.content.Context
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

object ChatRelayUtil {

    private const val HTTP = "http"
    private const val HTTPS = "https"
    /**
     * Both registrations pass this same path string, query flag included, as their only API entry.
     */
    private const val API_PINGPONG = "/webman/pingpong.cgi?quickconnect=true"

    fun setRelayInfo(@ApplicationContext appContext: Context) {
        SyHttpClient.useTunnel = true
        val packageName = appContext.packageName
        RelayUtil.addRelayInfo(
            packageName,
            HTTP,
            arrayOf("dsm"),
            arrayOf(API_PINGPONG)
        )

        RelayUtil.addRelayInfo(
            packageName,
            HTTPS,
            arrayOf("dsm_https"),
            arrayOf(API_PINGPONG)
        )
    }
}
