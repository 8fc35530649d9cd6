/*
 * Builds the user-scoped networking stack from one user's login data. A cookie jar feeds a
 * SyHttpClient whose OkHttpClient also becomes socket.io's default. That same client backs the web
 * API and stream services at the login data's base URL.
 */
package com.zalvono.dschat.injection.module

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.RecoverConnectionManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.SynoSharedPrefsCookiePersistor
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.interceptor.RetryConnectionInterceptor
import com.zalvono.dschat.ext.applyCommon
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylibx.syhttp3.SyHttpClient
import dagger.Module
import dagger.Provides
import io.socket.client.IO
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

@Module
class UserModule(
    @ApplicationContext private val _context: Context,
    private val _loginData: LoginData,
    @UserCoroutineScope private val _coroutineScope: CoroutineScope
) {

    @Provides @UserScope
    fun providePersistentCookieJar(): PersistentCookieJar {
        // SetCookieCache holds cookies in memory, and SynoSharedPrefsCookiePersistor stores them.
        return PersistentCookieJar(SetCookieCache(), SynoSharedPrefsCookiePersistor(_context))
    }

    @Provides @UserScope
    fun provideRecoverConnectionManager(
        persistentCookieJar: PersistentCookieJar,
        apiManager: ApiManager,
        connectStatusRepository: ConnectStatusRepository
    ): RecoverConnectionManager {
        // Receives the same user-scoped cookie jar that the HTTP client uses, so both see one
        // cookie state.
        return RecoverConnectionManager(_context, persistentCookieJar, apiManager, connectStatusRepository)
    }

    @Provides @UserScope
    fun provideSyHttpClient(
        preferencesHelper: PreferencesHelper,
        persistentCookieJar: PersistentCookieJar,
        recoverConnectionManager: RecoverConnectionManager,
        gson: Gson,
        connectStatusRepository: ConnectStatusRepository
    ): SyHttpClient {

        val loginData = preferencesHelper.loginData
        // The address comes from stored preferences, not the constructor's login data. When
        // preference fields are missing, defaults are used and HTTPS is assumed.
        val address = InputField(loginData?.userInputAddress ?: "", loginData?.account ?: "", loginData?.isHttps ?: true).address

        val client = OkHttpClient.Builder()
            .applyCommon()
            .cookieJar(persistentCookieJar)
            .build()

        // These setters are static on socket.io's IO class. Every socket created afterwards in the
        // process uses this client and its cookies, and each new user component replaces the
        // previous default.
        IO.setDefaultOkHttpWebSocketFactory(client)
        IO.setDefaultOkHttpCallFactory(client)

        // Interceptors are added in this order: connection retry first, then the certificate
        // interceptor, which is handed this same SyHttpClient and the resolved address.
        return SyHttpClient(client, null).apply {
                addInterceptor(RetryConnectionInterceptor(preferencesHelper,
                    recoverConnectionManager, connectStatusRepository, gson))
                addInterceptor(
                    SynoCertificateInterceptor(this, _context, address)
                )
            }
    }

    @Provides @UserScope
    fun provideOkHttpClient(syHttpClient: SyHttpClient): OkHttpClient {
        // Exposes the client held by the SyHttpClient, so the web and stream services share one
        // client per user scope.
        return syHttpClient.client
    }

    @Provides @UserScope
    fun provideWebApiService(client: OkHttpClient, gson: Gson): WebApiService {
        return WebApiService.Creator.newService(client, _loginData.baseUrl, gson)
    }

    @Provides @UserScope
    fun provideStreamService(client: OkHttpClient, gson: Gson): StreamService {
        return StreamService.Creator.newService(client, _loginData.baseUrl, gson)
    }

    @Provides
    @UserScope
    @UserCoroutineScope
    fun provideUserCoroutineScope(): CoroutineScope {
        // Returns the scope passed to the constructor. This module neither creates nor cancels it.
        return _coroutineScope
    }
}
