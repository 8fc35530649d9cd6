package com.zalvono.sylibx.login

import org.robolectric.RuntimeEnvironment
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login library signs in against the server stand-in and keeps its session cookie. */
@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {
    @get:Rule
    val server = ChatServerStandIn()
    /**
     * A blocking queue lets the test thread wait for a value that a callback adds from another
     * thread.
     */
    private val results = LinkedBlockingQueue<Any>()

    private val handler = object : LoginHandler {
        override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) {
            // require throws IllegalArgumentException when the server's API list lacks the auth
            // API.
            require("SYNO.API.Auth" in allAPIs)
        }
        override suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?) {}
        // An OTP demand arrives here, so the test sees it as a WebApiException in the queue.
        override fun onOtpError(exception: WebApiException, loginData: LoginData, isSupportTrustDevice: Boolean) { results += exception }
        override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) { results += authVo }
        override fun onLoginFail(exception: Exception, loginData: LoginData?) { results += exception }
        override fun onLoginCancel() {}
        override fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String) {}
    }

    /** The stand-in's self-signed certificate fails the sign-in until it is trusted for its address, as the app's prompt trusts it. */
    @Before
    fun trustTheCertificate() = TestSupport.trust(login(LoginData(server.address, "alice", "alice-pass", true)))

    /**
     * Builds a new jar on each call over the same app preferences, so a cookie read later has to
     * come from storage, not from an earlier jar's memory.
     */
    private fun jar() = PersistentCookieJar(SetCookieCache(),
        SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()))

    private fun login(loginData: LoginData): Any {
        // Uses a new manager for each sign-in, running on Dispatchers.IO; the outcome is taken
        // from the handler's queue, not from this call.
        LoginManager(RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.IO), jar(), handler).login(loginData)
        // poll gives null after 20 seconds without a callback, and !! turns that into a
        // NullPointerException that fails the test.
        return results.poll(20, TimeUnit.SECONDS)!!
    }

    @Test
    fun signsInAndKeepsTheSessionCookie() {
        val loginData = LoginData(server.address, "alice", "alice-pass", true)
        val authVo = login(loginData) as AuthVo
        assertNotNull(authVo.sid)
        // a new jar over the same preferences still holds the session cookie
        val cookie = jar().loadForRequest(loginData.baseUrl).single { it.name == "id" }
        // The cookie named id must carry the same value as the returned sid.
        assertEquals(authVo.sid, cookie.value)
    }

    @Test
    fun otpIsAskedUntilTheDeviceIsTrusted() {
        server.admin("user_set", "{\"user\":\"alice\",\"otp_code\":\"246810\"}")
        val loginData = LoginData(server.address, "alice", "alice-pass", true)
        val asked = login(loginData)
        // The OTP demand is expected as a WebApiException with code 403.
        assertTrue(asked is WebApiException && asked.code == 403)
        // The same LoginData is reused, now with the code and trustDevice set; a non-null did is
        // expected in return.
        loginData.otpCode = "246810"
        loginData.trustDevice = true
        assertNotNull((login(loginData) as AuthVo).did)
        // the trusted device signs in again without a code
        assertTrue(login(loginData) is AuthVo)
    }

    @Test
    fun wrongPasswordFailsWithTheServersCode() {
        val e = login(LoginData(server.address, "alice", "wrong", true))
        // The server's code 400 for a wrong password is expected to reach the handler.
        assertTrue(e is WebApiException && e.code == 400)
    }
}
