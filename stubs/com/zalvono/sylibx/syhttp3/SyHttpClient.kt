// Stand-in for the maker's HTTP library (sylibx.syhttp3): the app's OkHttp client, to which
// interceptors are added, and the platform trust managers it uses.
package com.zalvono.sylibx.syhttp3

import android.content.Context
import java.security.KeyStore
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class SyHttpClient(client: OkHttpClient, context: Context?) {
    var client: OkHttpClient = client
        private set

    fun addInterceptor(interceptor: Interceptor) = rebuild { it.addInterceptor(interceptor) }

    fun rebuild(change: (OkHttpClient.Builder) -> Unit) {
        client = client.newBuilder().also(change).build()
    }

    companion object {
        /** Whether relay (tunnel) addresses are resolved; no relay service is reachable here. */
        @JvmStatic
        var useTunnel = false
    }
}

/** Verifies server certificates against the platform's trusted roots. */
object VerifyCertsManager {
    private val platform: X509TrustManager by lazy {
        val f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        f.init(null as KeyStore?)
        f.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @JvmStatic
    fun getInstance(verify: Boolean): X509TrustManager = platform
}

object TrustManagerProvider {
    /** The trust manager of a socket factory made from [VerifyCertsManager]'s. */
    @JvmStatic
    fun tryToGetX509TrustManager(factory: SSLSocketFactory): X509TrustManager? = VerifyCertsManager.getInstance(true)
}
