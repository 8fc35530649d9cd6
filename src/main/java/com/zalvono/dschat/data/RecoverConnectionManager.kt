/*
 * Bridges SwitchAccountManager's callback-based sign-in to an RxJava Observable of session ids.
 * recoverConnection starts a recovery and returns the current BehaviorSubject. The login callbacks
 * later push a sid or an error into whichever subject is current at that moment. validateQueryAll
 * stores the API table in ApiManager and checks the chat API during sign-in. The remaining
 * callbacks are left empty.
 */
package com.zalvono.dschat.data

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.manager.SwitchAccountManager
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.coroutines.MainScope

class RecoverConnectionManager @Inject constructor(
    val context: Context,
    persistentCookieJar: PersistentCookieJar,
    private val _apiManager: ApiManager,
    private val _connectStatusRepository: ConnectStatusRepository,
) : LoginHandler {

    /**
     * This object is passed in as the LoginHandler, so every sign-in result comes back through the
     * overrides below.
     */
    private val switchAccountManager = SwitchAccountManager(context, MainScope(), persistentCookieJar, this)
    /**
     * A call after a finished attempt gets a fresh subject, so an earlier error or sid is not
     * replayed to it. Calls during an attempt share its subject, as a newer sign-in replaces the
     * running one.
     */
    private var subject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Synchronized so that replacing the subject and starting the recovery cannot interleave
     * between two callers.
     */
    @Synchronized
    fun recoverConnection(loginData: LoginData): Observable<String> {
        if (subject.hasValue() || subject.hasThrowable()) subject = BehaviorSubject.create()
        val current = subject
        // If the sign-in reports back before this returns, the result is already stored in
        // current, and BehaviorSubject replays it on subscribe.
        switchAccountManager.recoverConnection(loginData)
        return current
    }

    @Throws(ChatPackageNotInstallException::class)
    override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) {
        // The API table is stored before checkChatApi runs. A ChatPackageNotInstallException from
        // the check propagates out of this callback.
        _apiManager.putAll(allAPIs)
        _apiManager.checkChatApi()
    }

    override suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?) {
    }

    override fun onOtpError(
        exception: WebApiException,
        loginData: LoginData,
        isSupportTrustDevice: Boolean
    ) {
        // Ends the current subject with the OTP error, so the next recoverConnection call starts a
        // fresh one.
        subject.onError(exception)
    }

    override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) {
        // A successful sign-in clears any stored authentication exception before the sid is
        // emitted.
        _connectStatusRepository.authException = null
        // A missing sid is emitted as an empty string, not as an error.
        subject.onNext(authVo.sid ?: "")
    }

    override fun onLoginFail(exception: Exception, loginData: LoginData?) {
        subject.onError(exception)
    }

    /**
     * Cancelling neither completes nor fails the subject. It keeps no value, so the next
     * recoverConnection call reuses it.
     */
    override fun onLoginCancel() {
    }

    override fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String) {
    }
}
