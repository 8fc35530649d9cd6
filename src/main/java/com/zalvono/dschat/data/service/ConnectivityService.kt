/*
 * Stops itself at creation if dependency injection is impossible; otherwise it reacts when the
 * relay record for the logged-in server moves to a new real address. The relay key comes from the
 * host and scheme of the stored login base URL. On a real change between two parsable URLs,
 * cookies for the old address are copied to the new one. Sync and pairing work are then restarted
 * through the injected work manager. Both callbacks read lateinit fields, so they depend on the
 * injection in onCreate having run.
 */
package com.zalvono.dschat.data.service

import android.app.Service
import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.SynoSharedPrefsCookiePersistor
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.injection.component.IServiceComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.ServiceComponentProvider
import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey
import com.zalvono.sylibx.syhttp3.relay.RelayService
import javax.inject.Inject
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class ConnectivityService : RelayService(), IComponentProvider.Direct<Service, IServiceComponent> {

    private val serviceComponentProvider = ServiceComponentProvider()
    override fun getComponent(bind: Service): IServiceComponent? =
        serviceComponentProvider.getComponent(bind)

    override fun injectComponentTo(bind: Service) = serviceComponentProvider.injectComponentTo(bind)

    @Inject
    lateinit var _preferenceHelper: PreferencesHelper

    @Inject
    lateinit var _workManager: ChatWorkManager

    override fun onCreate() {
        super.onCreate()
        // With no component, the service stops rather than keep running with its lateinit fields
        // unset, which would throw on first use.
        getComponent(this)?.inject(this) ?: stopSelf()
    }

    override fun getRelayRecordKey(): RelayRecordKey? {
        val url = _preferenceHelper.getLoginData()?.baseUrl
        return if (url != null) {
            // Only the host and the https flag enter the key, so a change of port or path in the
            // base URL gives the same key.
            RelayRecordKey.getInstance(url.host, url.isHttps)
        } else {
            null // no key without login data or base URL
        }
    }

    override fun onConnectivityChanged(recordKey: RelayRecordKey, oldRecord: RelayRecord, newRecord: RelayRecord) {
        val serverId = recordKey.serverId
        val oldUrl = oldRecord.realURL?.toHttpUrlOrNull()
        val newUrl = newRecord.realURL?.toHttpUrlOrNull()
        // An empty server id, a missing or unparsable URL on either side, or an unchanged address
        // is only logged; no cookies move and no workers restart.
        if (serverId.isEmpty() || oldUrl == null || newUrl == null || oldUrl == newUrl) {
            Log.e(TAG, "serverId: $serverId; oldURL: $oldUrl; newURL: $newUrl")
            return
        }
        try {
            val cookieJar = PersistentCookieJar(
                    SetCookieCache(),
                    SynoSharedPrefsCookiePersistor(applicationContext)
            )
            // Cookies sent to the old address are saved again under the new one, their domain moved
            // to the new host (a host-only cookie stays host-only), so later requests to the new
            // address carry the same cookies.
            cookieJar.saveFromResponse(newUrl, cookieJar.loadForRequest(oldUrl).map { cookie ->
                Cookie.Builder().name(cookie.name).value(cookie.value).path(cookie.path).apply {
                    if (cookie.hostOnly) hostOnlyDomain(newUrl.host) else domain(newUrl.host)
                    if (cookie.persistent) expiresAt(cookie.expiresAt)
                    if (cookie.secure) secure()
                    if (cookie.httpOnly) httpOnly()
                }.build()
            })
        } catch (e: Exception) {
            // A failed cookie copy is only logged and does not prevent the reconnect below.
            Log.e(TAG, "save cookie failed: ", e)
        }
        // Reached whether or not the cookies were copied; sync is restarted first, then the push
        // service and its schedule.
        SyncWorker.reconnect(_workManager, true)
        PairWorker.startPushServiceAndSchedule(_workManager)
    }

    companion object {
        private const val TAG = "ConnectivityService"
        const val INTENT_JOB_ID = 10115
    }
}
