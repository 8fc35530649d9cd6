package com.zalvono.sylibx.switchaccount

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.throwable.LoginRevokedException
import com.zalvono.sylibx.switchaccount.core.manager.SwitchAccountManager
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J3/J5: a saved sign-in is recovered without the user; one without a password is revoked. */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountManagerTest {
    private lateinit var server: Process
    private var port = 0
    private val results = LinkedBlockingQueue<Any>()

    private val handler = object : LoginHandler {
        override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) {}
        override suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?) {}
        override fun onOtpError(exception: WebApiException, loginData: LoginData, isSupportTrustDevice: Boolean) { results += exception }
        override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) { results += authVo }
        override fun onLoginFail(exception: Exception, loginData: LoginData?) { results += exception }
        override fun onLoginCancel() {}
        override fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String) {}
    }

    @Before
    fun startServer() {
        val base = File(System.getProperty("dschat.basedir") ?: ".")
        server = ProcessBuilder("node", File(base, "stubs/server/server.js").path, "--port", "0").redirectErrorStream(true).start()
        port = server.inputStream.bufferedReader().readLine().removePrefix("listening ").trim().toInt()
    }

    @After
    fun stopServer() = server.destroy()

    private fun recover(loginData: LoginData): Any {
        val app = RuntimeEnvironment.getApplication()
        val jar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(app))
        SwitchAccountManager(app, CoroutineScope(Dispatchers.IO), jar, handler).recoverConnection(loginData)
        return results.poll(20, TimeUnit.SECONDS)!!
    }

    @Test
    fun savedSignInIsRecovered() {
        assertTrue(recover(LoginData("127.0.0.1:$port", "bob", "bob-pass", false)) is AuthVo)
    }

    @Test
    fun signInWithoutPasswordIsRevoked() {
        assertTrue(recover(LoginData("127.0.0.1:$port", "bob", null, false)) is LoginRevokedException)
    }
}
