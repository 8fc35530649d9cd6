// Stand-in for the maker's relay library: relay-ID checks and the real address of a relay server.
package com.zalvono.sylibx.syhttp3.relay.utils

import com.zalvono.sylibx.syhttp3.relay.room.RelayRoomRepository
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object RelayUtil {
    private val relayInfo = HashMap<String, List<Pair<String, String>>>()

    /** A relay ID is a single name: no dots, no colons, not a number. */
    @JvmStatic
    fun isQuickConnectId(host: String?): Boolean =
        !host.isNullOrEmpty() && !host.contains('.') && !host.contains(':') && host != "localhost" && host.any { it.isLetter() }

    fun addRelayInfo(packageName: String, scheme: String, services: Array<String>, probes: Array<String>) {
        relayInfo["$packageName|$scheme"] = services.zip(probes)
    }

    /** The resolved address of a relay URL, or the URL itself when it is no relay ID. */
    @JvmStatic
    fun getRealURL(url: String, isHttps: Boolean): String =
        RelayRoomRepository.getAll().firstOrNull { it.key.isHttps == isHttps && url.contains(it.key.serverId) }?.realURL ?: url

    @JvmStatic
    fun clearAllRelayRecords() = RelayRoomRepository.deleteAll()
}

object RelayExecutors {
    fun newAsyncTaskExecutor(tag: String): ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, tag) }
}
