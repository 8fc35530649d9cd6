// Stand-in for the maker's in-app update library (sylibx.inappupdate.common): the update manager
// contract, its constants, settings and the "update downloaded" notification.
package com.zalvono.sylibx.inappupdate.common

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat

class Const {
    enum class AppUpdateType { FLEXIBLE, IMMEDIATE }
}

abstract class BaseInAppUpdateManager(context: Context) : BaseInAppUpdatePreferenceManager(context) {
    abstract fun register(
        activity: Activity,
        appUpdateType: Const.AppUpdateType = Const.AppUpdateType.FLEXIBLE,
        callBack: CallBack? = null,
        skipInAppUpdate: Boolean = false,
    )

    abstract fun unregister()

    abstract fun onActivityResult(resultCode: Int)

    protected val notificationHelper = NotificationHelper()

    class NotificationHelper {
        /** Tells the user the update is ready; tapping it sends [intent] (a broadcast) to install. */
        fun showNotificationForAppUpdateComplete(context: Context, intent: Intent) {
            val nm = context.getSystemService(NotificationManager::class.java) ?: return
            nm.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.dialog_update_complete_title), NotificationManager.IMPORTANCE_DEFAULT))
            val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            nm.notify(NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.dialog_update_complete_title))
                .setContentText(context.getString(R.string.dialog_update_complete_msg))
                .setContentIntent(pending).setAutoCancel(true).build())
        }

        private companion object {
            const val CHANNEL = "sylibx_app_update"
            const val NOTIFICATION_ID = 185
        }
    }
}
