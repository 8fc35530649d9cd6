// Stand-in for the maker's certificate library: lets the app's HTTP client accept a server
// certificate the platform rejects when the user has trusted it for this address; otherwise the
// handshake fails with an UntrustedCertificateException carrying the certificate.
package com.zalvono.sylibx.sycertificatemanager.interceptor

import android.content.Context
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.syhttp3.VerifyCertsManager
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.Response

class UntrustedCertificateException(val item: CertificateItem) : CertificateException("untrusted certificate ${item.sha256}")

class SynoCertificateInterceptor(syHttpClient: SyHttpClient, context: Context, private val address: String) : Interceptor {
    private val storage = CertificateStorageManager.getInstance(context)

    private val trustManager = object : X509TrustManager {
        private val platform = VerifyCertsManager.getInstance(true)
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)
        override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            val item = CertificateItem.Builder().parse(chain[0], address).build()
            CertificateStorageManager.setCurrentUsedCertificateItem(address, item)
            try {
                platform.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                if (!storage.containCertificate(item)) {
                    CertificateStorageManager.setIsLegalCertificate(false)
                    throw UntrustedCertificateException(item)
                }
            }
            CertificateStorageManager.setIsLegalCertificate(true)
        }
    }

    init {
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), SecureRandom()) }
        syHttpClient.rebuild { it.sslSocketFactory(ssl.socketFactory, trustManager) }
    }

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
