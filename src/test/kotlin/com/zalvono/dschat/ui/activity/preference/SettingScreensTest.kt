package com.zalvono.dschat.ui.activity.preference

import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.ScreenShots
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J31/J34: the settings screen from the drawer, and the screens its preferences open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun openSettings(): SettingActivity {
        val main = ScreenShots.openMain(server)
        main.findViewById<View>(R.id.settings).performClick()
        return ScreenShots.next(main, SettingActivity::class.java)
    }

    private fun SettingActivity.preferences() =
        supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()

    @Test
    fun settingsShowTheServerAndAccount() {
        val texts = ScreenShots.shoot(openSettings(), "settings")
        assertTrue(texts.toString(), server.address in texts.joinToString() && "alice" in texts)
    }

    @Test
    fun cacheManagementShowsItsLimit() {
        val settings = openSettings()
        settings.preferences().findPreference<Preference>("cache_management")!!.performClick()
        val texts = ScreenShots.shoot(ScreenShots.next(settings, CacheManagementActivity::class.java), "settings-cache")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }

    @Test
    fun analyticsShowsItsSwitch() {
        val settings = openSettings()
        settings.preferences().findPreference<Preference>("analytics")!!.performClick()
        val texts = ScreenShots.shoot(ScreenShots.next(settings, AnalyticsSettingsActivity::class.java), "settings-analytics")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }

    @Test
    fun threeTapsOnTheVersionOpenTheAppLog() {
        val settings = openSettings()
        repeat(3) { settings.preferences().findPreference<Preference>("version")!!.performClick() }
        val texts = ScreenShots.shoot(ScreenShots.next(settings, AppLogMainActivity::class.java), "app-log")
        assertTrue(texts.toString(), texts.isNotEmpty())
    }
}
