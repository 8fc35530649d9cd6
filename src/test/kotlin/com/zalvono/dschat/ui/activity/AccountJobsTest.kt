package com.zalvono.dschat.ui.activity

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import android.widget.TextView
import org.junit.Assert.assertEquals
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import org.robolectric.Shadows.shadowOf
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.widget.text.DualTextView
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J3 (switch between saved connections), J28 (pause notifications, quiet hours), J29 (a pushed message shown as a notification). */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule val server = ChatServerStandIn()

    private fun preference(user: String) = server.find("users", user).getJSONObject("user_props").getJSONObject("preference")

    private fun sheet(main: MainActivity) = main.supportFragmentManager.fragments
        .filterIsInstance<PauseNotificationActionBottomSheetDialogFragment>().firstOrNull()?.view?.findViewById<View>(R.id.one_hour)

    @Test
    fun pausesNotificationsAndSchedulesQuietHours() {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        main.findViewById<View>(R.id.pause_notifications).performClick()
        waitFor("the pause sheet") { sheet(main) != null }
        sheet(main)!!.performClick()
        waitFor("the snooze on the server") { preference("alice").getLong("snooze") > System.currentTimeMillis() + 3_500_000 }
        waitFor("the countdown in the drawer") { !main.findViewById<DualTextView>(R.id.pause_notifications).subTitle.isNullOrEmpty() }

        val snooze = Robolectric.buildActivity(ScheduleSnoozeActivity::class.java).setup().get()
        val fragment = snooze.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().first()
        waitFor("the schedule switch") { fragment.findPreference<SwitchPreferenceCompat>("schedule_snooze") != null }
        fragment.findPreference<SwitchPreferenceCompat>("schedule_snooze")!!.performClick()
        waitFor("quiet hours on the server") { preference("alice").getBoolean("snooze_schedule_enable") }
        assertTrue(preference("alice").getInt("snooze_schedule_start") != preference("alice").getInt("snooze_schedule_end"))
    }

    @Test
    fun showsAPushedMessageAsANotification() {
        // Signed in and synced, then the app goes to the background (its login screen stops).
        val intent = Intent(TestSupport.app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, server.address).putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup()
        waitFor("the account form") { login.get().findViewById<EditText>(R.id.password) != null }
        login.get().findViewById<EditText>(R.id.account).setText("alice")
        login.get().findViewById<EditText>(R.id.password).setText("alice-pass")
        login.get().findViewById<Button>(R.id.login_button).performClick()
        val work = WorkManager.getInstance(TestSupport.app)
        waitFor("the sync") { work.getWorkInfosForUniqueWork("SyncWorkerFetchData").get().any { it.state == WorkInfo.State.SUCCEEDED } }
        login.pause().stop()

        val general = server.find("channels", "general").getInt("channel_id")
        val bob = server.find("users", "bob").getInt("user_id")
        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"lunch at noon"}""")).getJSONObject("result").getLong("post_id")
        val push = """{"raw_data":"#general Bob: lunch at noon","extra_data":{"channel_id":$general,"post_id":$post,"user_id":$bob,"channel_type":"public","sender":"Bob"}}"""
        Robolectric.buildService(PushMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("message" to push)).build())

        val notifications = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
        waitFor("the notification") { notifications.allNotifications.any { it.category == Notification.CATEGORY_MESSAGE } }
        val shown = notifications.allNotifications.first { it.category == Notification.CATEGORY_MESSAGE }
        println("DBG " + shown.extras)
    }

    @Test
    fun switchesBackToASavedConnection() {
        TestSupport.signIn(server, "alice")
        TestSupport.signIn(server, "bob")
        val connections = Robolectric.buildActivity(ChatAllConnectionActivity::class.java).setup().get()
        waitFor("alice's saved connection") { connections.window.decorView.first<TextView> { it.text == "alice" } != null }
        val account = connections.window.decorView.first<TextView> { it.text == "alice" }!!
        generateSequence(account as View) { it.parent as? View }.first { it.id == com.zalvono.sylibx.switchaccount.core.R.id.clickable_area }.performClick()

        waitFor("the main screen") { shadowOf(connections).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals("alice", TestSupport.app._preferencesHelper.loginData?.account)
    }
}
