package com.zalvono.dschat.ui.activity.preference

import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.Opened
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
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
        Screens.openMain(server).findViewById<View>(R.id.settings).performClick()
        return Opened.activity(SettingActivity::class.java)
    }

    private fun SettingActivity.click(key: String) =
        supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().findPreference<Preference>(key)!!.performClick()

    @Test
    fun settingsShowTheServerAndAccount() {
        Screens.shoot(openSettings().window.decorView, "settings", "Server address", server.address, "alice")
    }

    @Test
    fun updatesAreCheckedAutomaticallyByDefault() {
        val settings = openSettings()
        settings.findViewById<androidx.recyclerview.widget.RecyclerView>(androidx.preference.R.id.recycler_view).scrollToPosition(99)
        Screens.shoot(settings.window.decorView, "settings-update", "Update", "Check for updates automatically")
    }

    @Test
    fun cacheManagementShowsItsLimit() {
        openSettings().click("cache_management")
        Screens.shoot(Opened.activity(CacheManagementActivity::class.java).window.decorView, "settings-cache")
    }

    @Test
    fun analyticsShowsItsSwitch() {
        openSettings().click("analytics")
        Screens.shoot(Opened.activity(AnalyticsSettingsActivity::class.java).window.decorView, "settings-analytics")
    }

    @Test
    fun threeTapsOnTheVersionOpenTheAppLog() {
        val settings = openSettings()
        repeat(3) { settings.click("version") }
        Screens.shoot(Opened.activity(AppLogMainActivity::class.java).window.decorView, "app-log")
    }
}
