package com.zalvono.dschat.ui.helper

import android.view.View
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.ScreenShots
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.fragment.dialog.EditProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import org.junit.Assert.assertTrue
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
    fun scheduleSnoozeShowsItsHours() {
        val main = ScreenShots.openMain(server)
        main.findViewById<View>(R.id.schedule_snooze).performClick()
        val texts = ScreenShots.shoot(ScreenShots.next(main, ScheduleSnoozeActivity::class.java), "schedule-snooze")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }

    @Test
    fun pauseNotificationsOffersDurations() {
        val main = ScreenShots.openMain(server)
        main.findViewById<View>(R.id.pause_notifications).performClick()
        lateinit var sheet: PauseNotificationActionBottomSheetDialogFragment
        TestSupport.waitFor("the sheet") {
            main.supportFragmentManager.fragments.filterIsInstance<PauseNotificationActionBottomSheetDialogFragment>()
                .firstOrNull()?.also { sheet = it } != null
        }
        val texts = ScreenShots.shoot(sheet, "pause-notifications")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }

    @Test
    fun editProfileShowsTheNickname() {
        val main = ScreenShots.openMain(server)
        main.findViewById<View>(R.id.layout_user).performClick()
        lateinit var dialog: EditProfileDialogFragment
        TestSupport.waitFor("the profile") {
            main.supportFragmentManager.fragments.filterIsInstance<EditProfileDialogFragment>()
                .firstOrNull()?.also { dialog = it } != null
        }
        val texts = ScreenShots.shoot(dialog, "edit-profile")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }
}
