/*
 * Builds conversation shortcuts from push notifications and publishes them as dynamic shortcuts,
 * doing the shortcut work on the IO dispatcher. createShortcut turns a locus id, person and
 * notification into a long-lived shortcut that opens MainActivity for the notification's channel.
 * addDynamicShortCuts makes room under the per-activity limit before publishing, and clears every
 * dynamic shortcut if publishing fails.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.content.Intent
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.state.notification.PushNotification
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  A ShortcutManager for managing dynamic shortcuts for chat notification.
 */
@UserScope
class ChatShortcutManager @Inject constructor(@ApplicationContext private val _context: Context) {
    /**
     * Queried from ShortcutManagerCompat on every read, so it always reflects the currently
     * published dynamic shortcuts.
     */
    private val shortcutList: List<ShortcutInfoCompat>
        get() {
            return ShortcutManagerCompat.getDynamicShortcuts(_context)
        }

    /**
     * Also re-queried on every read; removeOldestShortcutIfExceeded compares the live list size
     * against it.
     */
    private val maxShortcutCount: Int
        get() {
            return ShortcutManagerCompat.getMaxShortcutCountPerActivity(_context)
        }

    suspend fun createShortcut(
        locusId: LocusIdCompat,
        person: Person,
        pushNotification: PushNotification,
    ): ShortcutInfoCompat =
        withContext(Dispatchers.IO) {
            val intent = Intent(_context, MainActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // MainActivity can read this extra to find which channel to open.
            intent.putExtra("channel_id", pushNotification.channelId)

            val text = pushNotification.type.displayChannelName

            // The shortcut id is the locus id string, so the shortcut and its locus id share one
            // identifier.
            ShortcutInfoCompat
                .Builder(_context, locusId.id)
                .setLocusId(locusId)
                .setShortLabel(text)
                .setLongLabel(text)
                .setIntent(intent)
                .setLongLived(true)
                .setPerson(person)
                .let {
                    val icon = person.icon
                    // A person without an icon leaves the builder unchanged, so the shortcut has
                    // no icon.
                    if (icon != null) {
                        it.setIcon(icon)
                    } else {
                        return@let it
                    }
                }
                .build()
        }

    suspend fun addDynamicShortCuts(shortcutInfos: Array<ShortcutInfoCompat>) =
        withContext(Dispatchers.IO) {
            // Cancellation is rethrown so the coroutine can still be cancelled
            val result = try {
                // This removes at most one shortcut before the whole array is added.
                removeOldestShortcutIfExceeded()
                Result.success(ShortcutManagerCompat.addDynamicShortcuts(_context, shortcutInfos.toList()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            // Any failure other than cancellation is logged, and then all dynamic shortcuts are
            // removed.
            result.onFailure {
                LoggerUtil.e("$TAG::addDynamicShortCuts failed: ", it)
                removeAllDynamicShortCuts()
            }
        }

    suspend fun removeAllDynamicShortCuts() = withContext(Dispatchers.IO) {
        ShortcutManagerCompat.removeAllDynamicShortcuts(_context)
    }

    // Remove the oldest shortcut if the shortcut count has reached maxShortcutCount
    private fun removeOldestShortcutIfExceeded() {
        val shortcuts = shortcutList
        // With a limit of 4 and 4 published shortcuts, the first entry in the returned list is
        // removed, leaving 3.
        if (shortcuts.size >= maxShortcutCount) {
            shortcuts.firstOrNull()?.id?.also { shortCutId ->
                ShortcutManagerCompat.removeDynamicShortcuts(
                    _context,
                    listOf(shortCutId),
                )
            }
        }
    }

    companion object {
        /**
         * Falls back to an empty tag if simpleName returns null.
         */
        private val TAG = ChatShortcutManager::class.simpleName ?: ""
    }
}
