// Stand-in for the maker's relay library (sylibx.syhttp3.relay): servers reached through a relay
// ID. No relay service is reachable here, so a relay ID resolves to nothing and the records stay
// as the app writes them.
package com.zalvono.sylibx.syhttp3.relay

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RelayException(val errno: Int) : Exception("relay error $errno")

data class RelayRecordKey(val serverId: String, val isHttps: Boolean, val networkType: Int, val wifiSsid: String) {
    companion object {
        @JvmStatic
        fun getInstance(serverId: String, isHttps: Boolean) = RelayRecordKey(serverId, isHttps, 0, "")
    }
}

data class RelayRecord(val key: RelayRecordKey, val realURL: String?)

/** Watches the network for the app's relay server and reports a changed real address. */
abstract class RelayService : Service() {
    abstract fun getRelayRecordKey(): RelayRecordKey?
    abstract fun onConnectivityChanged(recordKey: RelayRecordKey, oldRecord: RelayRecord, newRecord: RelayRecord)
    override fun onBind(intent: Intent?): IBinder? = null
}
