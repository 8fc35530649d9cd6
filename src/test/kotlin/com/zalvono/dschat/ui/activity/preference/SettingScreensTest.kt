package com.zalvono.dschat.ui.activity.preference

import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.R
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J31/J33/J34: the settings screen from the drawer, and the screens its preferences open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun openSettings(): SettingActivity {
        TestSupport.openMain(server).findViewById<View>(R.id.settings).performClick()
        return TestSupport.activity(SettingActivity::class.java)
    }

    private fun SettingActivity.click(key: String) =
        supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().findPreference<Preference>(key)!!.performClick()

    @Test
    fun settingsShowTheServerAndAccount() {
        TestSupport.shoot(openSettings().window.decorView, "settings", "Server address", server.address, "alice", "Wi-Fi only", "Standard")
    }

    @Test
    fun updatesAreCheckedAutomaticallyByDefault() {
        val settings = openSettings()
        val list = settings.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        TestSupport.shoot(settings.window.decorView, "settings-update", "Version", "1.0-001", "Update", "Check for updates automatically")
    }

    @Test
    fun cacheManagementShowsItsLimit() {
        openSettings().click("cache_management")
        TestSupport.shoot(TestSupport.activity(CacheManagementActivity::class.java).window.decorView, "settings-cache")
    }

    @Test
    fun analyticsShowsItsSwitch() {
        openSettings().click("analytics")
        TestSupport.shoot(TestSupport.activity(AnalyticsSettingsActivity::class.java).window.decorView, "settings-analytics")
    }

    @Test
    fun threeTapsOnTheVersionOpenTheAppLog() {
        val settings = openSettings()
        repeat(3) { settings.click("version") }
        TestSupport.shoot(TestSupport.activity(AppLogMainActivity::class.java).window.decorView, "app-log")
    }
}
