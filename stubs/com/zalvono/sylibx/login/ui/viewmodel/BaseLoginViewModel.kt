// Stand-in for the maker's login UI library (sylibx.login.ui.viewmodel): the state of the login
// screens (address, HTTPS, account, password, progress) and the sign-in through LoginManager, whose
// results it publishes as LiveData.
package com.zalvono.sylibx.login.ui.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.LoginManager
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException
import kotlinx.coroutines.launch

open class BaseLoginViewModel(application: Application) : AndroidViewModel(application), LoginHandler {

    class SuggestConn(val url: String, val authVo: AuthVo, val loginData: LoginData)
    class LoginException(val exception: Exception, val loginData: LoginData?)
    class OtpException(val exception: WebApiException, val loginData: LoginData, val isSupportTrustDevice: Boolean)

    val address = ObservableField<String>()
    val account = ObservableField<String>()
    val password = ObservableField<String>()
    val isHttps = ObservableField(true)
    @JvmName("isHttpsField")
    fun isHttps(): ObservableField<Boolean> = isHttps
    val isProcessing = ObservableField(false)
    val isSupportRememberMe = ObservableField(false)
    val isSupportHttp = ObservableField(true)
    val isSupportGuest = ObservableField(false)
    val isSupportSearchLan = MutableLiveData(false)
    val addressHintRes = MutableLiveData<Int>()
    val forceRedirectToHttps = MutableLiveData<Boolean>()
    var isAutoWebLoginCheckStarted = false

    val authResult = MutableLiveData<Pair<AuthVo, LoginData>?>()
    val loginException = MutableLiveData<LoginException?>()
    val otpException = MutableLiveData<OtpException?>()
    val suggestConnResult = MutableLiveData<SuggestConn?>()
    /** 24576: web login, 24577: the portal port is invalid, 24578: the account form. */
    val checkResultCode = MutableLiveData<Int>()

    private var autoInputAddress = false
    private var reAuthenticating = false
    private val unavailableSuggestConn = HashSet<String>()
    private var lastLoginData: LoginData? = null

    val isAutoInputAddress: Boolean get() = autoInputAddress
    fun setAutoInputAddress(value: Boolean) { autoInputAddress = value }
    fun setReAuthenticating(value: Boolean) { reAuthenticating = value }

    open val clearableCookieJar: ClearableCookieJar by lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(application))
    }

    protected val loginManager by lazy { LoginManager(getApplication(), viewModelScope, clearableCookieJar, this) }

    val loginManagerSavedState: String? get() = lastLoginData?.let { Gson().toJson(it) }

    fun restoreLoginManagerFromSavedState(state: String) {
        lastLoginData = runCatching { Gson().fromJson(state, LoginData::class.java) }.getOrNull()
    }

    fun validateAddressAndGetMessage(): String? =
        if (address.get().isNullOrBlank() || runCatching { formLoginData().baseUrl }.isFailure) "Invalid address" else null

    fun validateAccountAndGetMessage(): String? = if (account.get().isNullOrBlank()) "Enter your account" else null

    private fun formLoginData() = LoginData(address.get()?.trim(), account.get()?.trim(), password.get(), isHttps.get() != false)

    /** Asks the server which sign-in it offers; this client signs in with the account form. */
    open fun startCheckSupportWebLogin() {
        val loginData = formLoginData()
        isProcessing.set(true)
        viewModelScope.launch {
            try {
                loginManager.query(loginData)
                checkResultCode.value = CODE_ACCOUNT_FORM
            } catch (e: Exception) {
                onLoginFail(e, loginData)
            }
        }
    }

    fun startLogin() = startLogin(formLoginData())

    fun startLogin(loginData: LoginData) {
        lastLoginData = loginData
        isProcessing.set(true)
        loginManager.login(loginData)
    }

    fun cancelLogin(): Boolean {
        val cancelled = loginManager.cancel()
        isProcessing.set(false)
        return cancelled
    }

    fun launchWebLogin(launcher: ActivityResultLauncher<Intent>) {
        val url = formLoginData().baseUrl.resolve("webman/sso/login.cgi") ?: return
        launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
    }

    /** The web login's redirect carries the new session id (`sid`). */
    fun authByCode(uri: Uri?) {
        val loginData = formLoginData()
        val sid = uri?.getQueryParameter("sid")
        if (sid == null) onLoginFail(WebApiException(400), loginData) else onLoginSuccess(AuthVo(sid, null, loginData.account), loginData)
    }

    fun acceptSuggestConn(suggestConn: SuggestConn) {
        startLogin(LoginData(suggestConn.url, suggestConn.loginData.account, suggestConn.loginData.password, suggestConn.url.startsWith("https")))
    }

    fun denySuggestConn(suggestConn: SuggestConn) {
        unavailableSuggestConn += suggestConn.url
        onLoginSuccess(suggestConn.authVo, suggestConn.loginData)
    }

    fun isSuggestConnUnavailable(loginData: LoginData): Boolean = loginData.userInputAddress in unavailableSuggestConn

    override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) = Unit

    override suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?) = Unit

    override fun onOtpError(exception: WebApiException, loginData: LoginData, isSupportTrustDevice: Boolean) {
        isProcessing.set(false)
        otpException.postValue(OtpException(exception, loginData, isSupportTrustDevice))
    }

    override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) {
        isProcessing.set(false)
        authResult.postValue(authVo to loginData)
    }

    override fun onLoginFail(exception: Exception, loginData: LoginData?) {
        isProcessing.set(false)
        loginException.postValue(LoginException(exception, loginData))
    }

    override fun onLoginCancel() {
        isProcessing.set(false)
    }

    override fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String) {
        isProcessing.set(false)
        suggestConnResult.postValue(SuggestConn(url, authVo, loginData))
    }

    companion object {
        const val CODE_WEB_LOGIN = 24576
        const val CODE_PORTAL_PORT_INVALID = 24577
        const val CODE_ACCOUNT_FORM = 24578
    }
}
