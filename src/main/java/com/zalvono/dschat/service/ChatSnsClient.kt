/*
 * Adapts the SnsClient base to this app by supplying the device token, the app version and the
 * HTTP transport for two request kinds. Web API calls build their URL from the stored login base
 * URL and the ApiManager entry, go through the injected OkHttpClient, and must parse or throw. SNS
 * calls use a separate client built in init with its own TLS setup, and a parse failure there
 * yields a synthesized unsuccessful response.
 */
package com.zalvono.dschat.service

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.applyCommon
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.PackageUtil
import com.zalvono.sylib.syapi.sns.ServiceProvider
import com.zalvono.sylib.syapi.sns.SnsClient
import com.zalvono.sylib.syapi.sns.request.SnsRequest
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall
import com.zalvono.sylib.syapi.sns.request.SnsRequestInterpreter
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException
import com.zalvono.sylib.syapi.webapi.request.ApiRequestInterpreter
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo
import com.zalvono.sylibx.syhttp3.TrustManagerProvider
import com.zalvono.sylibx.syhttp3.VerifyCertsManager
import java.io.IOException
import java.security.SecureRandom
import javax.inject.Inject
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

@UserScope
class ChatSnsClient @Inject constructor(
    @ApplicationContext private val _context: Context,
    private val _okHttpClient: OkHttpClient,
    private val _preferencesHelper: PreferencesHelper,
    private val _apiManager: ApiManager,
    private val _gson: Gson
) : SnsClient() {

    /**
     * Used only by doSnsRequest; it is assigned once in init, after the optional TLS setup.
     */
    private val _snsClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder().applyCommon()
        val hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        builder.hostnameVerifier(hostnameVerifier)
        try {
            val verifyCertsManager: X509TrustManager = VerifyCertsManager.getInstance(true)
            // VerifyCertsManager is the only trust manager given to the context; null key managers
            // let the provider choose its default.
            val context = SSLContext.getInstance(PROTOCOL_TLS).also {
                it.init(
                    null, arrayOf(verifyCertsManager),
                    SecureRandom()
                )
            }
            val sslSocketFactory = context.socketFactory
            // OkHttp needs the trust manager alongside the factory, and a null lookup is turned
            // into an exception so that it lands in the catch below.
            val x509TrustManager: X509TrustManager = TrustManagerProvider.tryToGetX509TrustManager(
                sslSocketFactory
            ) ?: throw NullPointerException("x509TrustManager is null")
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager)
        } catch (e: Exception) {
            Log.e(TAG, "init failed", e)
        }
        _snsClient = builder.build()
    }

    override fun getRegistrationId(): String {
        return _preferencesHelper.fcmToken
    }

    override fun getAppVersion(): String {
        return PackageUtil.getVersionString(_context) ?: ""
    }

    @Throws(NoApiException::class, IOException::class)
    override fun <ResultVo : BasicResponseVo> doWebApiRequest(apiRequestCall: ApiRequestCall<ResultVo>): ResultVo {
        // Both lookups throw IOException, so a missing login or an unknown api name surfaces like
        // the other declared failures.
        val baseUrl = _preferencesHelper.loginData?.getBaseUrl() ?: throw IOException("BaseUrl is null")
        val apiInfo = _apiManager[apiRequestCall.request.apiName] ?: throw IOException("No such api: ${apiRequestCall.request.apiName}")
        val url = baseUrl.newBuilder()
            .addPathSegments("webapi/${apiInfo.path}")
            .build()
        val requestBody = ApiRequestInterpreter(_apiManager)
            .generateRequestBody(apiRequestCall.request)
        val request = okhttp3.Request.Builder()
            .header("Chat-No-Intercept", "1")
            .url(url)
            .post(requestBody)
            .build()

        return _okHttpClient.newCall(request).execute().use {
            try {
                // A null body, a Gson error or a null parse result all become IOException, and use
                // closes the response either way.
                requireNotNull(it.body?.charStream()) { "Response stream is null" }.use { reader ->
                    _gson.fromJson(reader, apiRequestCall.returnType)
                }!!
            } catch (e: Exception) {
                throw IOException("Gson parse failed")
            }
        }
    }

    @Throws(IOException::class)
    override fun <RequestParamsType : SnsRequest, ResponseType : SnsResponseVo> doSnsRequest(
        url: String,
        snsRequestCall: SnsRequestCall<RequestParamsType, ResponseType>
    ): ResponseType {
        val requestBody = SnsRequestInterpreter()
            .generateRequestBody(snsRequestCall)
        val request = okhttp3.Request.Builder()
            .header("Chat-No-Intercept", "1")
            .url(url)
            .post(requestBody)
            .build()

        // Unlike doWebApiRequest, this path does not throw on a parse failure: it logs the error
        // and returns a success=false response.
        return _snsClient.newCall(request).execute().use {
            val returnType: Class<ResponseType> = snsRequestCall.returnType
            try {
                requireNotNull(it.body?.charStream()) { "Response stream is null" }.use { reader ->
                    _gson.fromJson(reader, returnType)
                }
            } catch (e: Exception) {
                Log.e(TAG, "doSnsRequest failed", e)
                getFailedResponse(returnType)
            }
        }
    }

    // Builds an unsuccessful response of the expected type when the real one can't be parsed
    @Throws(IOException::class)
    private fun <ResponseType : SnsResponseVo> getFailedResponse(returnType: Class<ResponseType>): ResponseType {
        // Gson fills the success field of the response type from this JSON, and any fields it
        // doesn't mention keep the values Gson gives them on creation. If even this parse fails,
        // IOException is thrown.
        val fakeJson = "{\"success\":false}"
        try {
            return _gson.fromJson(fakeJson, returnType)!!
        } catch (e: Exception) {
            throw IOException("Gson parse failed")
        }
    }

    companion object {
        private val TAG = ChatSnsClient::class.simpleName ?: ""
        private const val PROTOCOL_TLS = "TLS"
    }

    override fun getApiPersonalNotificationMobileMaxVersion(): Int {
        return 1
    }

    @ServiceProvider
    override fun getServiceProvider(): Int {
        return 0
    }
}
