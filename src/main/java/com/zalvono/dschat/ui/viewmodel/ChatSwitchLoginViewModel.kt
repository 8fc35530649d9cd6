/*
 * Account-switch login view model for the chat app, built on SwitchLoginViewModel. It supplies the
 * base class with the shared activity callback, a persistent cookie jar, the login data stored in
 * preferences, and API validation that loads the queried APIs into ApiManager before checking the
 * chat API. Before the base web-login support check starts, it clears relay records and stored
 * preferences and marks the certificate as legal. The nested Factory builds it from its three
 * dependencies.
 */
package com.zalvono.dschat.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.SynoSharedPrefsCookiePersistor
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.util.helper.ActivityCallbackHelper
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.ui.interfaces.ActivityCallBack
import com.zalvono.sylibx.switchaccount.core.ui.viewmodel.SwitchLoginViewModel
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

class ChatSwitchLoginViewModel(
    private val _appContext: Application,
    private val _preferencesHelper: PreferencesHelper,
    private val _apiManager: ApiManager
) : SwitchLoginViewModel(_appContext) {

    override val activityCallBack: ActivityCallBack
        get() {
            return ActivityCallbackHelper.INSTANCE
        }

    /**
     * Built once, on first access, through casLazy. It pairs an in-memory SetCookieCache with a
     * persistor bound to the application context.
     */
    override val clearableCookieJar: ClearableCookieJar by casLazy {
        PersistentCookieJar(
            SetCookieCache(),
            SynoSharedPrefsCookiePersistor(_appContext)
        )
    }

    /**
     * Read from preferences on every access, so after prepareLoginSetup clears them this reflects
     * the cleared state.
     */
    override val currentLoginData: LoginData?
        get() {
            return _preferencesHelper.getLoginData()
        }

    @Throws(ChatPackageNotInstallException::class)
    override fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData) {
        _apiManager.putAll(allAPIs)
        _apiManager.checkChatApi()
    }

    override fun startCheckSupportWebLogin() {
        // Setup must come first, so the base check starts with no relay records and empty
        // preferences.
        prepareLoginSetup()
        super.startCheckSupportWebLogin()
    }

    fun prepareLoginSetup() {
        // This is public, so callers can also reset relay, preference and certificate state
        // outside of startCheckSupportWebLogin.
        RelayUtil.clearAllRelayRecords()
        _preferencesHelper.clear()
        CertificateStorageManager.setIsLegalCertificate(true)
    }

    class Factory(
        private val application: Application,
        private val preferencesHelper: PreferencesHelper,
        private val apiManager: ApiManager
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * This always returns a ChatSwitchLoginViewModel built from the factory's fields;
         * modelClass is not looked at.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChatSwitchLoginViewModel(
                application,
                preferencesHelper,
                apiManager
            ) as T
        }
    }
}
