package com.zalvono.dschat.ui.helper

import android.view.View
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J27/J28: the screens the main screen's drawer opens (profile, pause notifications, quiet hours). */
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
    fun editProfileShowsTheSignedInUser() {
        val main = TestSupport.openMain(server)
        main.findViewById<View>(R.id.layout_user).performClick()
        val dialog = TestSupport.fragment(main.supportFragmentManager, EditProfileDialogFragment::class.java)
        TestSupport.shoot(dialog.window, "edit-profile", "Alice", "alice@example.invalid")
    }
}
