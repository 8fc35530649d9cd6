// Stand-in for the maker's login library (sylibx.login): signs in to the server's web API.
// SYNO.API.Info query (the handler checks the API map), SYNO.API.Auth login with account and
// password (+ OTP code and trust-this-device), the session cookie `id` kept by the cookie jar,
// then the handler's checks and its success, OTP, failure or cancel callback. The server's
// certificate is checked as the app's client checks it: valid for the platform or trusted by the
// user for the address typed.
package com.zalvono.sylibx.login

import android.content.Context
import android.os.Build
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylibx.syhttp3.SyHttpClient
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.OkHttpClient

class LoginManager(
    private val context: Context,
    private val scope: CoroutineScope,
    cookieJar: CookieJar,
    private val handler: LoginHandler,
) {
    /** An HTTP address whose server moved to HTTPS. */
    class ForceRedirectToHttpsException : Exception("server redirects to HTTPS")

    val client: OkHttpClient = OkHttpClient.Builder().cookieJar(cookieJar)
        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    private var job: Job? = null

    val isRunning: Boolean get() = job?.isActive == true

    /** The server's API map; ForceRedirectToHttpsException when HTTP ends on HTTPS. */
    suspend fun query(loginData: LoginData): ConnectionManager = withContext(Dispatchers.IO) {
        val trusting = SyHttpClient(client, context).apply {
            addInterceptor(SynoCertificateInterceptor(this, context, loginData.userInputAddress.orEmpty()))
        }
        val cm = ConnectionManager(loginData.baseUrl, trusting.client)
        cm.queryAll()
        if (cm.redirectedToHttps) throw ForceRedirectToHttpsException()
        cm
    }

    fun login(loginData: LoginData): Job {
        job?.cancel()
        return scope.launch {
            try {
                val cm = query(loginData)
                handler.validateQueryAll(cm.apis, loginData)
                val authVo = withContext(Dispatchers.IO) { auth(cm, loginData) }
                handler.validateAfterAuthenticated(cm, loginData)
                handler.onLoginSuccess(authVo, loginData)
            } catch (e: CancellationException) {
                if (job === coroutineContext.job) handler.onLoginCancel()   // not when replaced by a newer sign-in
            } catch (e: WebApiException) {
                if (e.code in OTP_ERRORS) handler.onOtpError(e, loginData, true) else handler.onLoginFail(e, loginData)
            } catch (e: Exception) {
                handler.onLoginFail(e, loginData)
            }
        }.also { job = it }
    }

    /** Stops a sign-in in progress; false when none was. */
    fun cancel(): Boolean {
        val running = isRunning
        job?.cancel()
        return running
    }

    private fun auth(cm: ConnectionManager, loginData: LoginData): AuthVo {
        val params = linkedMapOf(
            "account" to loginData.account.orEmpty(),
            "passwd" to loginData.password.orEmpty(),
            "session" to "webui",
            "format" to "cookie",
            "device_name" to Build.MODEL.orEmpty(),
        )
        loginData.otpCode?.takeIf { it.isNotEmpty() }?.let {
            params["otp_code"] = it
            if (loginData.trustDevice) params["enable_device_token"] = "yes"
        }
        loginData.deviceToken?.let { params["device_id"] = it }
        val data = cm.request("SYNO.API.Auth", "login", 6, params)
        val sid = data.optString("sid").takeIf { it.isNotEmpty() }
        val did = data.optString("did").takeIf { it.isNotEmpty() }
        did?.let { loginData.deviceToken = it }
        loginData.otpCode = null
        val url = cm.baseUrl
        if (sid != null && client.cookieJar.loadForRequest(url).none { it.name == "id" }) {
            client.cookieJar.saveFromResponse(url, listOf(Cookie.Builder().name("id").value(sid).hostOnlyDomain(url.host).path("/").build()))
        }
        return AuthVo(sid, did, data.optString("account", loginData.account))
    }

    companion object {
        val OTP_ERRORS = setOf(403, 404, 406)
    }
}
