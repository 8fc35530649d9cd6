package com.zalvono.dschat.ui.activity.preference

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.preference.SwitchPreferenceCompat
import com.google.gson.Gson
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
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

private const val DRIVE = "com.example.drive"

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

    /** The drive app, installed beside this one and signed alike, answers the maker's info bus with its name. */
    class DriveInfo : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putString("packageName", DRIVE) }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private fun installDriveApp() {
        val pm = shadowOf(TestSupport.app.packageManager)
        fun PackageInfo.signed() = apply { signingInfo = Shadow.newInstanceOf(SigningInfo::class.java).also { shadowOf(it).setSignatures(arrayOf(Signature("0a0b"))) } }
        pm.getInternalMutablePackageInfo(TestSupport.app.packageName).signed()
        val provider = ProviderInfo().apply { packageName = DRIVE; name = DriveInfo::class.java.name; authority = "$DRIVE.info" }
        pm.installPackage(PackageInfo().apply { packageName = DRIVE; providers = arrayOf(provider) }.signed())
        pm.addIntentFilterForProvider(ComponentName(DRIVE, provider.name), IntentFilter("com.zalvono.sylibx.cmdbus.SynoInteractableInfo"))
        Robolectric.buildContentProvider(DriveInfo::class.java).create(provider)
    }

    @Test
    fun settingsShowTheServerAndAccount() {
        Screens.shoot(openSettings().window.decorView, "settings", "Server address", server.address, "alice", "Wi-Fi only", "Standard")
    }

    @Test
    fun updatesAreCheckedAutomaticallyByDefault() {
        val settings = openSettings()
        val list = settings.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Screens.shoot(settings.window.decorView, "settings-update", "Version", "1.0-001", "Update", "Check for updates automatically")
    }

    @Test
    fun openLinksOffersTheDriveAppAndKeepsTheChoice() {
        installDriveApp()
        openSettings().click("open_url_destination")
        val screen = Opened.activity(OpenUrlDestinationActivity::class.java)
        Screens.shoot(screen.window.decorView, "settings-open-links", "Open links in the drive app")
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        fragment.findPreference<SwitchPreferenceCompat>("open_url_with_drive")!!.performClick()
        assertFalse(PreferencesHelper(TestSupport.app, Gson()).isOpenUrlWithDrive)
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
