/*
 * Base for helpers that keep one versioned notification channel, whose id is the label plus a
 * version suffix. On construction it deletes the channels of every earlier version, then calls the
 * subclass's createNotificationChannel. Because this runs from the base init, the subclass sees
 * mAppContext and mNotificationManager set but its own properties not yet initialized.
 */
package com.zalvono.dschat.data.local

import android.app.NotificationManager
import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

abstract class BaseNotificationHelper(
    protected val mAppContext: Context,
    private val _channelLabel: String,
    private val _channelVersion: Int
) {

    protected val TAG = this::class.simpleName.orEmpty()

    /**
     * Null when the system service is unavailable; every use goes through a safe call, so the
     * calls are then skipped.
     */
    protected val mNotificationManager: NotificationManager? =
        ContextCompat.getSystemService(mAppContext, NotificationManager::class.java)


    init {
        getOldChannelIdList().forEach {
            if (it != getCurrentChannelId()) {
                mNotificationManager?.deleteNotificationChannel(it)
                Log.d(TAG, "Deleted old notification channel: $it")
            }
        }

        createNotificationChannel()
    }

    fun getCurrentChannelId() = _channelVersion.getNotificationLabel(_channelLabel)


    /// NOTE: Channel ids of all versions before the current one. i.e. [0 until version]
    private fun getOldChannelIdList(): List<String> {
        return (0 until _channelVersion).map { it.getNotificationLabel(_channelLabel) }
    }

    fun clearAllNotifications() {
        mNotificationManager?.cancelAll()
    }

    protected abstract fun createNotificationChannel()


    companion object {

        fun Int.getNotificationLabel(channelLabel: String): String {
            // For example, label "chat" gives "chat" at version 0 and "chat_2" at version 2.
            return channelLabel + getVersionSuffix(this)
        }

        private fun getVersionSuffix(version: Int): String {
            return if (version > 0) {
                "_$version"
            } else {
                // NOTE: Version 0 keeps the plain channel label as its id
                ""
            }
        }
    }
}
