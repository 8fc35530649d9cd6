package com.zalvono.dschat

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.karumi.dexter.Dexter
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test starts as a new process: the app's process-wide work manager and database are static
 * singletons that Robolectric keeps from test to test, bound to the last test's App (whose workers
 * would sync against that test's server), the permission library's request in flight (its
 * screen never opens here, so the next check would be refused), the file provider's roots (bound
 * to the last test's files folder) and the certificate store (bound to the last test's preferences,
 * with the certificates trusted there). Before each test they are dropped. Registered in
 * META-INF/services.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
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
    }
}
