package com.zalvono.dschat.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.BatteryManager
import androidx.core.app.NotificationCompat
import androidx.work.impl.WorkManagerImpl
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.find
import com.zalvono.dschat.push
import com.zalvono.dschat.webApi
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message notification's Snooze and dismissal, the clearing of read notifications, the posts fetched after a push. */
@RunWith(RobolectricTestRunner::class)
class NotificationActionsTest {
    @get:Rule val server = ChatServerStandIn()
    private val shown get() = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.category == Notification.CATEGORY_MESSAGE }
    private lateinit var fcm: PushMessagingService

    /** Bob posts [text] in "general" and its push reaches the app; returns the message notification. */
    private fun push(text: String): Notification {
        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"$text"}""")).getJSONObject("result").getLong("post_id")
        server.push(fcm, "alice", post)
        var found: Notification? = null
        waitFor("the notification of '$text'") {
            found = shown.firstOrNull { n -> NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)!!.messages.any { text in it.text.toString() } }
            found != null
        }
        return found!!
    }

    /** Alice reads "general" on another device. */
    private fun readElsewhere() = server.webApi("alice", "SYNO.ChatPlus.Channel", "view", "channel_id" to "1")

    @Test
    fun prefetchesDismissesSnoozesForAnHourAndClearsWhatWasRead() {
        server.admin("post", """{"channel":"general","user":"bob","message":"before you came"}""")
        TestSupport.signIn(server, background = true)
        TestSupport.synced()
        fcm = TestSupport.paired()
        // The device's battery is fine (the prefetch after a push waits for battery and storage not low).
        TestSupport.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val lunch = push("lunch at noon")
        waitFor("the channel's posts prefetched (on Wi-Fi)") { "before you came" in TestSupport.column("SELECT message FROM chat_post WHERE channel_id = 1") }

        lunch.deleteIntent.send()
        waitFor("the dismissed notification cleared") { shown.isEmpty() }
        // The next message starts afresh: the dismissed one is forgotten.
        val coffee = push("coffee?")
        assertEquals(listOf("Bob: coffee?"), NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(coffee)!!.messages.map { it.text.toString() })

        val tapped = System.currentTimeMillis()
        NotificationCompat.getAction(coffee, 0)!!.actionIntent!!.send()
        var until = 0L
        waitFor("the snooze on the server") { until = server.find("users", "alice").getJSONObject("preference").getLong("snooze"); until > 0 }
        assertTrue("$until", until - tapped in 3_590_000..3_610_000)

        // A notification of a channel read elsewhere goes when the main screen resumes, and later every 15 minutes.
        push("tea?")
        readElsewhere()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the read notification cleared on resume") { shown.isEmpty() }
        main.pause().stop()
        push("cake?")
        readElsewhere()
        // A quarter of an hour on: the work manager's clock is the real one, so its schedule moves back instead.
        thread { WorkManagerImpl.getInstance(TestSupport.app).apply {
            workDatabase.openHelper.writableDatabase.execSQL("UPDATE WorkSpec SET last_enqueue_time = last_enqueue_time - 900000 " +
                "WHERE id IN (SELECT work_spec_id FROM WorkName WHERE name = ?)", arrayOf("NotificationActionWorkerScheduleClearReadNotification"))
            rescheduleEligibleWork()
        } }.join()
        waitFor("the read notification cleared in the background") { shown.isEmpty() }
    }
}
