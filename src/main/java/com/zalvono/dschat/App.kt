package com.zalvono.dschat

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.ConnectionStateManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.worker.SocketWorker
import com.zalvono.dschat.injection.component.DaggerIAppComponent
import com.zalvono.dschat.injection.component.IAppComponent
import com.zalvono.dschat.injection.component.IUserComponent
import com.zalvono.dschat.injection.module.AppModule
import com.zalvono.dschat.injection.module.UserModule
import com.zalvono.dschat.util.ChatGdprHelper
import com.zalvono.dschat.util.CrashlyticsUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.PushCallBack
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import com.zalvono.sylibx.pushutil.common.PushCallbackHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Builds the app graph, keeps the graph of the signed-in account (one at a time) and tracks
 * whether any activity is started. Workers inject themselves through IWorkerComponent, so the
 * work manager needs no worker factory; this class only hands it its configuration (on-demand
 * initialisation).
 */
class App : Application(), Configuration.Provider, Application.ActivityLifecycleCallbacks {

    companion object {
        private lateinit var _instance: App

        /** App-wide scope: work launched here outlives screens and accounts. */
        @JvmField
        val SCOPE: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @get:JvmName("context")
        val context: Context
            get() = _instance

        @JvmStatic
        fun getContext(): Context = _instance

        @JvmStatic
        fun getInstance(context: Context): App = context.applicationContext as App
    }

    @Inject lateinit var _connectionStateManager: ConnectionStateManager
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _pushCallBack: PushCallBack
    @Inject lateinit var _workManager: ChatWorkManager
    @Inject lateinit var _infoSenderHelper: ChatInfoSenderHelper

    lateinit var appComponent: IAppComponent
        private set

    private val _userLock = Any()
    private var _userComponent: IUserComponent? = null
    private var _userScope: CoroutineScope? = null

    private var _startedActivityCount = 0

    @get:JvmName("isForegroundState")
    val isForeground: Boolean
        get() = _startedActivityCount > 0

    fun isForeground(): Boolean = isForeground

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build()

    /** Content providers start before onCreate, so App.context is set as early as possible. */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        _instance = this
    }

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerIAppComponent.builder().appModule(AppModule(this)).build()
        appComponent.inject(this)

        LoggerUtil.init(this)
        ChatGdprHelper.init(this)
        FirebaseApp.initializeApp(this)
        UdcHelper.init()
        CrashlyticsUtil.init()
        PushCallbackHelper.callback = _pushCallBack
        _infoSenderHelper.init()
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * The graph of the signed-in account, built on first use from the saved login; null while no
     * login is saved.
     */
    fun getOrCreateUserComponent(context: Context): IUserComponent? = synchronized(_userLock) {
        _userComponent ?: _preferencesHelper.loginData?.let { loginData ->
            val scope = MainScope()
            appComponent.plus(UserModule(context.applicationContext, loginData, scope)).also {
                _userScope = scope
                _userComponent = it
            }
        }
    }

    /** Drops the account's graph (logout or account switch) and cancels the work of its scope. */
    fun releaseUserComponent() {
        synchronized(_userLock) {
            _userScope?.cancel()
            _userScope = null
            _userComponent = null
        }
        _connectionStateManager.unregister()
    }

    /** Identifies the signed-in account (account name at server); empty while signed out. */
    fun accountKey(): String =
        _preferencesHelper.loginData?.let { "${it.account}@${it.baseUrl}" }.orEmpty()

    override fun onActivityStarted(activity: Activity) {
        // Coming to the foreground looks again for the maker's other apps (the drive app opens links).
        if (_startedActivityCount == 0 && activity is LifecycleOwner) _infoSenderHelper.sync(activity.lifecycleScope)
        if (_startedActivityCount++ == 0 && _preferencesHelper.loginData != null) {
            SocketWorker.activate(_workManager)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--_startedActivityCount == 0 && _preferencesHelper.loginData != null) {
            SocketWorker.deactivate(_workManager)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
