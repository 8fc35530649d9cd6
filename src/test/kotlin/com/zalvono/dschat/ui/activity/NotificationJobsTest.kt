/*
 * Tests the notification settings against the server with alice signed in. The drawer's pause item
 * opens a bottom sheet whose one-hour choice must set a snooze on the server and a countdown in
 * the drawer. The schedule snooze screen then turns quiet hours on. An end time picked equal to
 * the start must raise the duplicate warning and leave the server's end unchanged. The preference
 * helper rereads the user's stored preference from the server on each call, so the waits see
 * updates.
 */
package com.zalvono.dschat.ui.activity

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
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
import androidx.preference.Preference
import com.google.android.material.timepicker.MaterialTimePicker
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.util.alert.AlertDialogFragment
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

/** Pause notifications from the drawer and schedule quiet hours. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    @get:Rule val server = ChatServerStandIn()

    private fun preference(user: String) = server.find("users", user).getJSONObject("user_props").getJSONObject("preference")

    /**
     * Finds the one-hour button in the pause sheet. It returns null while the sheet is not yet
     * added or has no view, which is what the wait polls on.
     */
    private fun sheet(main: MainActivity) = main.supportFragmentManager.fragments
        .filterIsInstance<PauseNotificationActionBottomSheetDialogFragment>().firstOrNull()?.view?.findViewById<View>(R.id.one_hour)

    @Test
    fun pausesNotificationsAndSchedulesQuietHours() {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        main.findViewById<View>(R.id.pause_notifications).performClick()
        waitFor("the pause sheet") { sheet(main) != null }
        sheet(main)!!.performClick()
        // A one-hour snooze ends about 3,600,000 ms from now; requiring more than 3,500,000 leaves
        // 100 s for the time already spent.
        waitFor("the snooze on the server") { preference("alice").getLong("snooze") > System.currentTimeMillis() + 3_500_000 }
        waitFor("the countdown in the drawer") { !main.findViewById<DualTextView>(R.id.pause_notifications).subTitle.isNullOrEmpty() }

        // Set to 24-hour so that the start summary can be split into hour and minute below.
        Settings.System.putString(main.contentResolver, Settings.System.TIME_12_24, "24")
        val snooze = Robolectric.buildActivity(ScheduleSnoozeActivity::class.java).setup().get()
        val fragment = snooze.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().first()
        waitFor("the schedule switch") { fragment.findPreference<SwitchPreferenceCompat>("schedule_snooze") != null }
        fragment.findPreference<SwitchPreferenceCompat>("schedule_snooze")!!.performClick()
        waitFor("quiet hours on the server") { preference("alice").getBoolean("snooze_schedule_enable") }

        // An end equal to the start is refused with a warning on the screen, and nothing is saved.
        val end = preference("alice").getInt("snooze_schedule_end")
        // For example, a start of 22:00 splits into 22 and 0, which are then put into the end
        // picker.
        val (startHour, startMinute) = fragment.findPreference<Preference>("start")!!.summary!!.split(":").map { it.toString().toInt() }
        fragment.findPreference<Preference>("end")!!.performClick()
        // Setting hour and minute directly chooses the time without touching the clock face.
        val picker = TestSupport.fragment(fragment.childFragmentManager, MaterialTimePicker::class.java).apply { hour = startHour; minute = startMinute }
        picker.dialog!!.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        val warning = TestSupport.fragment(fragment.childFragmentManager, AlertSupportFragment::class.java)
        assertEquals(snooze.getString(R.string.validate_snooze_schedule_duplicate), warning.requireArguments().getString(AlertDialogFragment.ARG_MESSAGE))
        // The end read before the picker must still be on the server after the refused choice, and
        // the snooze screen must stay open.
        assertEquals(end, preference("alice").getInt("snooze_schedule_end"))
        assertTrue(!snooze.isFinishing)
    }
}
