package com.zalvono.dschat

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import com.google.android.gms.internal.measurement.zzdv
import com.google.android.gms.measurement.internal.zzhw
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.karumi.dexter.Dexter
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.ext.offAllAndDisconnect
import com.zalvono.dschat.util.CrashlyticsUtil
import com.zalvono.sylibx.inappupdate.InAppUpdateManager
import com.zalvono.sylibx.inappupdate.common.helper.PreferencesHelper as UpdatePreferences
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import io.reactivex.schedulers.Schedulers
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import kotlinx.coroutines.cancelChildren
import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Each test starts as a new process: the app's process-wide work manager and database are static
 * singletons that Robolectric keeps from test to test, bound to the last test's App (whose workers
 * would sync against that test's server), the permission library's request in flight (its
 * screen never opens here, so the next check would be refused), the file provider's roots (bound
 * to the last test's files folder), the certificate store (bound to the last test's preferences,
 * with the certificates trusted there) and Firebase (bound to the last test's App). Before each test
 * they are dropped. Registered in META-INF/services.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The main looper starts empty: Robolectric emptied it at the last test's end, but a thread that test left may
        // have posted to it since.
        ShadowPausedLooper.resetLoopers()
        // The event bus, the in-app updater with its settings and the saved accounts too: the last test's screens are still
        // subscribed to the bus, the others hold the last test's app and preferences.
        listOf(EventBus::class.java to "defaultInstance", InAppUpdateManager::class.java to "instance", UpdatePreferences::class.java to "instance",
            ShareHistoryManager::class.java to "sInstance")
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.run {
                (get(null) as WorkManagerImpl?)?.cancelAllWork()
                set(null, null)
            }
        }
        ChatDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run {
            (get(null) as ChatDatabase?)?.close()
            set(null, null)
        }
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        CertificateStorageManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // with what it keeps for the process: the certificate each address presented last and whether that was legal
        (field(CertificateStorageManager::class.java, "currentUsed") as HashMap<*, *>).clear()
        CertificateStorageManager.setIsLegalCertificate(true)
        // Firebase's default app, analytics at each of its layers and the app's crash reporter: bound to the last test's App
        FirebaseApp.clearInstancesForTest()
        // The threads' last handler, as a device's runtime gives one before the app starts: the last test's crash reporter
        // is dropped from the chain, and the next one hands uncaught exceptions on to it instead of ending the JVM (a
        // dropped work manager's constraint trackers unregister their receivers after Robolectric has reset them).
        Thread.setDefaultUncaughtExceptionHandler(PRINT_UNCAUGHT)
        listOf(Class.forName("com.google.firebase.analytics.AnalyticsKt") to "zza", FirebaseAnalytics::class.java to "zza",
            zzdv::class.java to "zzb", zzhw::class.java to "zzb").forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        val crashlytics = field(CrashlyticsUtil::class.java, "_crashlytics\$delegate")
        val untouched = lazy(LazyThreadSafetyMode.PUBLICATION) { FirebaseCrashlytics.getInstance() }
        listOf("initializer", "_value").forEach {
            crashlytics.javaClass.getDeclaredField(it).apply { isAccessible = true }.set(crashlytics, field(untouched.javaClass, it, untouched))
        }
    }

    companion object {
        private val PRINT_UNCAUGHT = Thread.UncaughtExceptionHandler { thread, error ->
            System.err.print("Exception in thread \"${thread.name}\" ")
            error.printStackTrace()
        }

        private fun field(type: Class<*>, name: String, of: Any? = null) = type.getDeclaredField(name).apply { isAccessible = true }.get(of)

        /**
         * Ends what the test's [app] still runs, as the death of its process would: the chat sockets (they would
         * reconnect and sync on into the next test), its scheduled work, the work of the app's and the account's
         * coroutine scopes and the account's network callback (released as the app does before it ends its process),
         * the image loader's loads and caches, and the reactive streams' threads (a screen's polls go on with them;
         * fresh ones serve the next test). Called at the end of each test that runs the stand-in, before
         * Robolectric resets the main looper, so that none of it posts into the next test.
         */
        fun end(app: App) {
            (field(IO::class.java, "managers") as MutableMap<*, *>).apply {
                values.forEach { (field(Manager::class.java, "nsps", it) as Map<*, *>).values.forEach { (it as Socket).offAllAndDisconnect() } }
                clear()
            }
            WorkManagerImpl.getInstance()?.cancelAllWork()
            App.SCOPE.coroutineContext.cancelChildren()
            app.releaseUserComponent()
            Glide.tearDown()
            Schedulers.shutdown()
            Schedulers.start()
        }
    }
}
