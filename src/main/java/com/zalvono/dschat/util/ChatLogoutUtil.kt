/*
 * Tears down a signed-in session. It can unpair the device, then disconnects the socket, stops
 * media, and cancels work, notifications and shortcuts. It sends a remote logout when saved login
 * data and cookie data exist, wipes caches, cookies, user data and preferences, and can reopen the
 * login portal. unpairAndReleaseAllLoginData only adds the unpair step before handing off to
 * releaseAllLoginData, which does all its work inside one IO-dispatcher block. The local wipe is
 * passed to sendRemoteLogout as a callback, so it runs after the logout call, or right away when
 * no history record or cookie data is found.
 */
package com.zalvono.dschat.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.zalvono.dschat.App
import com.zalvono.dschat.data.ChatShareHistoryManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.SynoSharedPrefsCookiePersistor
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.helper.GlideHelper
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import com.zalvono.sylibx.switchaccount.core.manager.other.util.LogoutUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatLogoutUtil {

    private val TAG: String = ChatLogoutUtil::class.simpleName ?: ""

    suspend fun unpairAndReleaseAllLoginData(
        activity: Activity,
        accountManager: AccountManager,
        shareHistoryManager: ChatShareHistoryManager,
        preferencesHelper: PreferencesHelper,
        adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
        meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper,
        workManager: ChatWorkManager,
        shortcutManager: ChatShortcutManager,
        pushNotificationHelper: PushNotificationHelper,
        mediaPlayerManager: ChatMediaPlayerManager,
        cookieManager: CookieManager,
        navigateToLoginPortal: Boolean
    ) {
        // A failed unpair is only logged and cleanup carries on, so the local session is still
        // torn down.
        val unpairResult = accountManager.pairEntry.unpair()
        unpairResult.exceptionOrNull()?.let {
            Log.e(TAG, "unpair failed: ", it)
        }
        releaseAllLoginData(
            activity,
            accountManager,
            shareHistoryManager,
            preferencesHelper,
            adminSettingPreferencesHelper,
            meetAdminSettingPreferencesHelper,
            workManager,
            shortcutManager,
            pushNotificationHelper,
            mediaPlayerManager,
            cookieManager,
            navigateToLoginPortal,
        )
    }

    suspend fun releaseAllLoginData(
        activity: Activity,
        accountManager: AccountManager,
        shareHistoryManager: ChatShareHistoryManager,
        preferencesHelper: PreferencesHelper,
        adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
        meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper,
        workManager: ChatWorkManager,
        shortcutManager: ChatShortcutManager,
        pushNotificationHelper: PushNotificationHelper,
        mediaPlayerManager: ChatMediaPlayerManager,
        cookieManager: CookieManager,
        navigateToLoginPortal: Boolean
    ) {
        // withContext returns only after every child launched inside it has finished, including
        // the main-dispatcher media job below.
        withContext(Dispatchers.IO) {
            accountManager.socketEntry.disconnect()
            // Launched on the main dispatcher while the IO block continues; the enclosing
            // withContext still waits for it.
            launch(Dispatchers.Main) {
                mediaPlayerManager.release()
            }
            // Suspends until all three clearing jobs finish, because coroutineScope waits for its
            // children; the returned Job is ignored.
            clearAllWorksAndNotification(workManager, shortcutManager, pushNotificationHelper)

            // send logout api
            preferencesHelper.loginData.let { loginData ->
                val historyRecord = loginData?.let(shareHistoryManager::getHistory)
                // With no saved loginData, historyRecord is null, so sendRemoteLogout skips the
                // network call and runs the callback at once.
                sendRemoteLogout(
                    activity = activity,
                    cookieManager = cookieManager,
                    historyRecord = historyRecord,
                    loginData = loginData
                ) {
                    // The user component is released before the cache, user data and cookie wipes
                    // are started.
                    App.getInstance(activity).releaseUserComponent()
                    // These three wipes run at the same time as children of the scope the callback
                    // receives. When there is no cookie data, that scope waits for them before
                    // sendRemoteLogout returns.
                    launch {
                        clearGlideMemoryAndUserAllData(accountManager, activity)
                    }
                    launch {
                        clearSynoSharedCookies(activity)
                    }
                    launch {
                        clearWebViewCookies()
                    }
                }
            }

            // loginData was read above before this point, so these resets must stay after the
            // logout step.
            preferencesHelper.clear()
            adminSettingPreferencesHelper.resetAllPreferences()
            meetAdminSettingPreferencesHelper.resetAllPreferences()
            // Navigation comes last, after every store has been cleared.
            if (navigateToLoginPortal) {
                navigateToLoginPortalActivity(activity)
            }
        }
    }

    // <editor-fold desc="== utils ==">
    private suspend fun navigateToLoginPortalActivity(activity: Activity) {
        // Finishing tasks and starting the activity happen on the main dispatcher.
        withContext(Dispatchers.Main) {
            ChatLogoutUtil.finishAppAllTasks(activity)
            val intent = Intent(activity, ChatLoginPortalActivity::class.java)
            // NEW_TASK starts the portal in a new task, because the app's existing tasks were just
            // finished.
            intent.flags = (
                Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            activity.startActivity(intent)
        }
    }

    private fun finishAppAllTasks(activity: Activity) {
        // When no ActivityManager is available, finishAffinity closes only this activity's
        // affinity stack rather than every app task.
        ContextCompat.getSystemService(activity, ActivityManager::class.java).let { am ->
            if (am == null) {
                ActivityCompat.finishAffinity(activity)
            } else {
                for (task in am.appTasks) {
                    task.finishAndRemoveTask()
                }
            }
        }
    }

    private suspend fun clearAllWorksAndNotification(
        workManager: ChatWorkManager,
        shortcutManager: ChatShortcutManager,
        pushNotificationHelper: PushNotificationHelper,
    ): Job {
        // The value returned is the Job of the last launch, the shortcut removal. It has already
        // completed, because coroutineScope returns only after all children end.
        return coroutineScope {
            launch {
                pushNotificationHelper.clearAllNotification()
            }
            launch {
                workManager.cancelAllWorks()
            }
            launch {
                shortcutManager.removeAllDynamicShortCuts()
            }
        }
    }

    private suspend fun clearSynoSharedCookies(activity: Activity) {
        withContext(Dispatchers.IO) {
            // A new jar is built over the same persistor, so clear() empties both the persisted
            // cookies and this fresh, empty cache.
            val cookieJar = PersistentCookieJar(
                SetCookieCache(),
                SynoSharedPrefsCookiePersistor(activity.applicationContext)
            )
            cookieJar.clear()
        }
    }

    private suspend fun clearWebViewCookies() {
        withContext(Dispatchers.IO) {
            android.webkit.CookieManager.getInstance().apply {
                // The null callback means the removal result is not observed; flush then writes
                // the change to storage.
                removeAllCookies(null)
                flush()
            }
        }
    }

    private suspend fun clearGlideMemoryAndUserAllData(
        accountManager: AccountManager,
        activity: Activity
    ): Job {
        // As with the other helper, the value returned is the finished Job of the user-data wipe,
        // and both wipes complete before this returns.
        return coroutineScope {
            launch {
                GlideHelper.clearMemoryAndDiskCache(activity)
            }
            launch {
                accountManager.clearUserAllData()
            }
        }
    }

    private suspend fun sendRemoteLogout(
        activity: Activity,
        cookieManager: com.zalvono.sylibx.switchaccount.core.manager.CookieManager,
        historyRecord: HistoryRecord?,
        loginData: LoginData?,
        onLogoutFinished: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            // cookieData is null when there is no loginData or when the cookie manager holds none
            // for it.
            val cookieData = loginData?.let { cookieManager.getCookieData(it) }

            // Without a history record or cookie data no remote logout is attempted, and only the
            // local cleanup runs.
            if (historyRecord == null || cookieData == null) {
                onLogoutFinished()
            } else {
                // The current scope is passed along, and the callback ignores logoutResult, so the
                // stored cookie is removed and cleanup runs whatever the outcome.
                LogoutUtil.doSuspend(
                    historyRecord,
                    cookieData,
                    activity,
                    this,
                    { logoutResult ->
                        cookieManager.removeCookieData(historyRecord)
                        // Launched in the coroutineScope opened above, so it runs as a child of
                        // that scope.
                        launch {
                            onLogoutFinished()
                        }
                    }
                )
            }
        }
    }


    // </editor-fold>
}
