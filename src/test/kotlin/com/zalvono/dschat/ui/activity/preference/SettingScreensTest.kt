/*
 * Opens the settings screen from the main screen's settings entry and checks its rows and the
 * screens they lead to. `openSettings` reaches SettingActivity through a real click. `pref` finds
 * one preference by key in the single PreferenceFragmentCompat an activity hosts, and `click`
 * performs that preference's click. Most tests snapshot the resulting screen with the texts it
 * should show. The drive-link test first installs a second package signed like the app, with a
 * DriveInfo provider, before settings open. It then toggles the drive option, follows a posted
 * link and checks which package the view intent names.
 */
package com.zalvono.dschat.ui.activity.preference

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.widget.span.ChatHyperlinkSpan
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The settings screen from the drawer, and the screens its preferences open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun openSettings(): SettingActivity {
        TestSupport.openMain(server).findViewById<View>(R.id.settings).performClick()
        return TestSupport.activity(SettingActivity::class.java)
    }

    /**
     * `single()` fails the test if the activity hosts no preference fragment or more than one, and
     * `!!` fails it if the key is absent, so a renamed key surfaces here rather than as a null
     * later.
     */
    private fun AppCompatActivity.pref(key: String) =
        supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().findPreference<Preference>(key)!!

    private fun SettingActivity.click(key: String) = pref(key).performClick()

    @Test
    fun settingsShowTheServerAndAccount() {
        TestSupport.shoot(openSettings().window.decorView, "settings", "Server address", server.address, "alice", "Wi-Fi only", "Standard")
    }

    @Test
    fun updatesAreCheckedAutomaticallyByDefault() {
        val settings = openSettings()
        val list = settings.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        // Scrolls to the last row so the version and update rows at the bottom of the list are
        // laid out before the snapshot looks for their texts.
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
        // Three clicks on the version row are expected to open AppLogMainActivity; the lookup that
        // follows fails if no such screen was started.
        repeat(3) { settings.click("version") }
        TestSupport.shoot(TestSupport.activity(AppLogMainActivity::class.java).window.decorView, "app-log")
    }

    /** The drive app's end of the maker's info bus: it opens links under /d of its server nas.example:5001. */
    class DriveInfo : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putString("packageName", "com.example.drive"); putString("address", "nas.example"); putInt("port", 5001)
            putStringArrayList("patterns", arrayListOf("/d"))
        }
        /**
         * The provider keeps no data: queries and type lookups return null and writes report zero
         * rows, since only `call` is exercised.
         */
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun linksOpenInTheDriveAppOnceChosen() {
        // A drive app signed like this one, installed before the app's first screen looks for the maker's other apps.
        val app = TestSupport.app
        val pm = shadowOf(app.packageManager)
        // The same SigningInfo goes to this app's own package and to the drive package, so the two
        // carry identical signatures.
        val signing = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("5ca1ab1e"))) }
        pm.getInternalMutablePackageInfo(app.packageName).signingInfo = signing
        val drive = app.getString(R.string.package_name_drive)
        val provider = ProviderInfo().apply { packageName = drive; name = DriveInfo::class.java.name; authority = "$drive.info" }
        // Installs the drive package, registers DriveInfo under it, and tags the provider with the
        // cmdbus info action, so a provider lookup by that action resolves to DriveInfo.
        pm.installPackage(PackageInfo().apply { packageName = drive; signingInfo = signing })
        pm.addOrUpdateProvider(provider)
        pm.addIntentFilterForProvider(ComponentName(drive, provider.name), IntentFilter("com.zalvono.sylibx.cmdbus.SynoInteractableInfo"))
        // Robolectric routes calls for the authority to a provider only after the provider class
        // is set up for it.
        Robolectric.setupContentProvider(DriveInfo::class.java, provider.authority)

        val settings = openSettings()
        // Checked right after settings open, with the drive package and its provider already in
        // place.
        assertTrue(settings.pref("open_url_destination").isVisible)
        settings.click("open_url_destination")
        val choice = TestSupport.activity(OpenUrlDestinationActivity::class.java).pref("open_url_with_drive") as SwitchPreferenceCompat
        // The drive option can show up after the screen opens, so the test polls for it instead of
        // asserting at once.
        TestSupport.waitFor("the drive option") { choice.isVisible }
        // The switch starts on: this click turns isOpenUrlWithDrive off and the next turns it back
        // on, leaving it on for the link below.
        choice.performClick()
        assertFalse(app._preferencesHelper.isOpenUrlWithDrive)
        choice.performClick()
        assertTrue(app._preferencesHelper.isOpenUrlWithDrive)

        // An EditPostDialogFragment is injected through the user component only to obtain its
        // `_parser`; the fragment is never shown.
        val graph = EditPostDialogFragment().also { app.getOrCreateUserComponent(app)!!.plus(FragmentModule(it)).inject(it) }
        // `getSpannable` turns the message into spans, and the test expects exactly one
        // ChatHyperlinkSpan, covering the URL.
        val post = ChatPostEntity(postId = 1, message = "see http://nas.example:5001/d/f/report").getSpannable(graph._parser)
        post.getSpans(0, post.length, ChatHyperlinkSpan::class.java).single().onClick(settings.window.decorView)
        val opened = shadowOf(app).nextStartedActivity
        // With the option on and the link under the drive app's server and prefix, the started
        // intent must be ACTION_VIEW with its package set to the drive package.
        assertEquals(Intent.ACTION_VIEW to drive, opened.action to opened.`package`)
        // The URL must reach the drive app unchanged.
        assertEquals("http://nas.example:5001/d/f/report", opened.dataString)
    }
}
