package com.zalvono.sylibx.switchaccount

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.throwable.LoginRevokedException
import com.zalvono.sylibx.switchaccount.core.manager.SwitchAccountManager
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A saved sign-in is recovered without the user; one without a password is revoked. */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountManagerTest {
    @get:Rule
    val server = ChatServerStandIn()
    /**
     * A blocking queue lets the test thread wait for outcomes that the callbacks add from IO
     * threads.
     */
    private val results = LinkedBlockingQueue<Any>()

    private val handler = object : LoginHandler {
        // Both validations are empty, so nothing is required of the server's API list here.
        override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) {}
        override suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?) {}
        override fun onOtpError(exception: WebApiException, loginData: LoginData, isSupportTrustDevice: Boolean) { results += exception }
        override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) { results += authVo }
        override fun onLoginFail(exception: Exception, loginData: LoginData?) { results += exception }
        override fun onLoginCancel() {}
        override fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String) {}
    }

    private fun recover(loginData: LoginData): Any {
        val app = RuntimeEnvironment.getApplication()
        // Each recovery builds its own jar and manager over the same app preferences.
        val jar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(app))
        SwitchAccountManager(app, CoroutineScope(Dispatchers.IO), jar, handler).recoverConnection(loginData)
        // poll gives null after 20 seconds without an outcome, and !! then fails the test with a
        // NullPointerException.
        return results.poll(20, TimeUnit.SECONDS)!!
    }

    @Test
    fun savedSignInIsRecovered() {
        val saved = LoginData(server.address, "bob", "bob-pass", true)
        TestSupport.trust(recover(saved))   // as the prompt trusted its certificate at the first sign-in
        // The same saved LoginData is used again; an AuthVo is expected only after the trust step.
        assertTrue(recover(saved) is AuthVo)
    }

    @Test
    fun signInWithoutPasswordIsRevoked() {
        // Without a password the recovery must be reported as LoginRevokedException.
        assertTrue(recover(LoginData(server.address, "bob", null, true)) is LoginRevokedException)
    }
}
