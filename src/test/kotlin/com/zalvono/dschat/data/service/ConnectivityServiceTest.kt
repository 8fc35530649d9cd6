/*
 * Signs in, then feeds ConnectivityService a relay change that moves the server's address to
 * localhost on the same port. It then reads the persisted cookie jar to compare the session cookie
 * for both hosts.
 */
package com.zalvono.dschat.data.service

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.remote.SynoSharedPrefsCookiePersistor
import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The relay reports that the server's real address moved to another host: the session cookies follow it there. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityServiceTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun theSessionCookieIsSentToTheNewAddress() {
        TestSupport.signInSynced(server)
        val oldUrl = "https://${server.address}/".toHttpUrl()
        val newUrl = "https://localhost:${oldUrl.port}/".toHttpUrl()
        val service = Robolectric.buildService(ConnectivityService::class.java).create().get()
        // Both records are built with the key that the service reports, so the change refers to
        // its own relay entry.
        val key = service.getRelayRecordKey()!!
        service.onConnectivityChanged(key, RelayRecord(key, oldUrl.toString()), RelayRecord(key, newUrl.toString()))
        // A fresh jar over the same shared-preference persistor reads what was saved to storage.
        val jar = PersistentCookieJar(SetCookieCache(), SynoSharedPrefsCookiePersistor(TestSupport.app))
        val session = { url: HttpUrl -> jar.loadForRequest(url).filter { it.name == "id" }.map { it.value } }
        assertEquals(1, session(oldUrl).size)
        assertEquals(session(oldUrl), session(newUrl))
    }
}
