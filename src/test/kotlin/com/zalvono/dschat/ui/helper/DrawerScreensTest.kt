package com.zalvono.dschat.ui.helper

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.find
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The screens the main screen's drawer opens (profile and presence, pause notifications, quiet hours). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun scheduleSnoozeShowsItsSwitchAndTimeZone() {
        TestSupport.openMain(server).findViewById<View>(R.id.schedule_snooze).performClick()
        TestSupport.shoot(TestSupport.activity(ScheduleSnoozeActivity::class.java).window.decorView, "schedule-snooze", "Schedule snooze")
    }

    @Test
    fun pauseNotificationsOffersDurations() {
        val main = TestSupport.openMain(server)
        main.findViewById<View>(R.id.pause_notifications).performClick()
        val sheet = TestSupport.fragment(main.supportFragmentManager, PauseNotificationActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "pause-notifications", "20 minutes", "1 hour", "24 hours")
    }

    @Test
    fun editProfileSavesTheNickname() {
        val main = TestSupport.openMain(server)
        main.findViewById<View>(R.id.layout_user).performClick()
        val dialog = TestSupport.fragment(main.supportFragmentManager, EditProfileDialogFragment::class.java)
        TestSupport.shoot(dialog.window, "edit-profile", "Alice", "alice@example.invalid")
        dialog.requireView().findViewById<EditText>(R.id.nickname).setText("Alicia")
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        TestSupport.until("the new nickname on the server") { server.find("users", "alice").getString("nickname") == "Alicia" }
    }

    @Test
    fun drawerSetsYourselfAwayAndBack() {
        val main = TestSupport.openMain(server)
        TestSupport.socketUp(server)   // the drawer learns the new presence over the socket
        val label = main.findViewById<TextView>(R.id.set_yourself_as)
        for ((away, offered) in listOf(true to "away", false to "active")) {
            TestSupport.until("the drawer offering $offered") { label.text.toString() == "Set yourself as $offered" }
            label.performClick()
            TestSupport.until("away = $away on the server") {
                server.find("users", "alice").getJSONObject("user_props").getBoolean("is_always_offline") == away
            }
        }
    }
}
