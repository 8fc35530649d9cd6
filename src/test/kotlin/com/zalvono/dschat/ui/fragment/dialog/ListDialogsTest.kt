/*
 * Checks the sheets and dialogs opened from MainActivity's lists and add menus. These are the
 * detail sheets for teams, channels and bots, a channel's custom tab, a bookmark folder's rename,
 * a channel's personal notification level and the naming of a scanned document. Setup with no UI
 * here goes through call, which signs alice in to the web API and sends one request with the
 * session id. Tests reach general through general(), which waits for its menu, and then follow
 * each change to the server's state. The two scan tests share scanDialog, which writes bytes to
 * the camera's requested output and returns a result.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.os.BundleCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.longPress
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChatbotBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.BookmarkInfoActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.views
import com.zalvono.dschat.window
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The sheets and dialogs the main lists open (add menus, long-pressed rows) and the channel's notification level and scan naming. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListDialogsTest {
    @get:Rule
    val server = ChatServerStandIn()

    /** MainActivity on [tab], once the socket's start is done (the lists are synced). */
    private fun main(tab: Int = R.id.list_team): MainActivity = TestSupport.openMain(server).also { main ->
        TestSupport.socketUp(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = tab
    }

    /** Alice's web API call [api]/[method] with [params], returning its data. */
    private fun call(api: String, method: String, params: String): JSONObject {
        // Logs alice in again on every call and takes the sid from the answer's data.
        val sid = JSONObject(server.read("webapi/entry.cgi?api=SYNO.API.Auth&method=login&version=6&account=alice&passwd=alice-pass")).getJSONObject("data").getString("sid")
        // params go after & exactly as given, so callers pass them already in query form. Only the
        // data object is returned, and getJSONObject throws if it is missing.
        return JSONObject(server.read("webapi/entry.cgi?version=1&_sid=$sid&api=$api&method=$method&$params")).getJSONObject("data")
    }


    @Test
    fun addMenusShowTeamChannelAndBotDetailsAndJoinAChannel() {
        // The team's description and the channel's purpose both have to appear on their sheets.
        server.admin("team", """{"name":"Open team","description":"For everyone","creator":"admin","members":["admin"]}""")
        server.admin("channel", """{"type":"public","name":"design","team":"General team","creator":"admin","members":["admin"],"purpose":"Shapes and colours"}""")
        val main = main()
        shadowOf(main).clickMenuItem(R.id.add_team)
        val teams = TestSupport.fragment(main.supportFragmentManager, AddTeamDialogFragment::class.java)
        teams.requireView().longPress("Open team")
        // shoot returns the texts it found. The member line is checked by prefix because it goes
        // on with a creation date.
        val team = TestSupport.shoot(TestSupport.fragment(teams.childFragmentManager, AddTeamActionBottomSheetDialogFragment::class.java).window, "add-team-sheet", "Open team", "For everyone")
        // One member because Open team was made with admin alone.
        assertTrue(team.any { it.startsWith("1 member, created on ") })
        // The team dialog is dismissed before the channel dialog is opened from the menu.
        teams.dismiss()

        shadowOf(main).clickMenuItem(R.id.add_channel)
        val channels = TestSupport.fragment(main.supportFragmentManager, AddChannelDialogFragment::class.java)
        channels.requireView().longPress("design")
        val sheet = TestSupport.fragment(channels.childFragmentManager, AddChannelActionBottomSheetDialogFragment::class.java)
        val channel = TestSupport.shoot(sheet.window, "add-channel-sheet", "design", "General team", "Shapes and colours", "Join")
        assertTrue(channel.any { it.startsWith("1 member, created on ") })
        // The sheet's action button is Join, and the wait below checks alice's id among design's
        // members.
        sheet.requireView().findViewById<View>(R.id.action_btn).performClick()
        val alice = server.find("users", "alice").getInt("user_id").toString()
        TestSupport.until("alice in design") { server.find("channels", "design").getJSONObject("members").has(alice) }

        // Switches to the conversation list before the bot dialog is requested from the menu.
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_conversation
        shadowOf(main).clickMenuItem(R.id.add_bot)
        val bots = TestSupport.fragment(main.supportFragmentManager, AddChatbotDialogFragment::class.java)
        bots.requireView().longPress("Echo bot")
        TestSupport.shoot(TestSupport.fragment(bots.childFragmentManager, AddChatbotBottomSheetDialogFragment::class.java).window, "add-bot-sheet", "Echo bot", "Created by Admin (admin)", "Repeats what you say", "Add")
    }

    @Test
    fun channelRowSheetShowsTheChannelInACustomTab() {
        // Creates a team-type tab named Work for alice through the web API and keeps its id for
        // the final check.
        val tab = call("SYNO.ChatPlus.Channel.Tab", "create", "type=team&name=Work").getLong("channel_tab_id")
        val main = main()
        main.findViewById<View>(R.id.list_pane).longPress("general")
        val sheet = TestSupport.fragment(main.supportFragmentManager, ChannelActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "channel-sheet", "general")
        sheet.requireView().findViewById<View>(R.id.add_tab).performClick()
        val apply = TestSupport.fragment(main.supportFragmentManager, ApplyChannelTabDialogFragment::class.java)
        TestSupport.shoot(apply.window, "apply-channel-tab", "Show channel in", "Work")
        // Choosing Work in the dialog moves general into that tab.
        apply.window.click("Work")
        val alice = server.find("users", "alice").getInt("user_id").toString()
        // optLong gives 0 when no tab is set, so the wait holds until alice's membership in
        // general carries Work's id.
        TestSupport.until("general in Work") { server.find("channels", "general").getJSONObject("members").getJSONObject(alice).optLong("channel_tab_id") == tab }
    }

    @Test
    fun bookmarkFolderSheetRenamesTheFolder() {
        // Creates a folder named Later with the colour Jade and no posts, so its row reads "Later
        // (0)".
        call("SYNO.ChatPlus.Post.Bookmark", "create", "name=Later&color_name=Jade")
        val main = main(R.id.list_collection)
        main.findViewById<View>(R.id.list_pane).longPress("Later (0)")
        val sheet = TestSupport.fragment(main.supportFragmentManager, BookmarkInfoActionBottomSheetDialogFragment::class.java)
        sheet.requireView().findViewById<View>(R.id.edit).performClick()
        val edit = TestSupport.fragment(main.supportFragmentManager, CreateBookmarkDialogFragment::class.java)
        TestSupport.shoot(edit.window, "edit-bookmark", "Edit bookmark", "Later")
        // Exactly one colour check mark must be showing, which means the edit dialog has selected
        // the folder's colour.
        TestSupport.until("the folder's colour ticked") { edit.requireView().views().count { it.id == R.id.check && it.isShown } == 1 }
        edit.requireView().findViewById<EditText>(R.id.name).setText("Someday")
        edit.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        // The server must hold exactly one folder, now named Someday, so a save that added a
        // second folder would not pass.
        TestSupport.until("the folder renamed") { server.state().getJSONArray("bookmarks").objects().map { it.getString("name") } == listOf("Someday") }
    }

    /** The general channel, opened from its row in the team list. */
    private fun general(main: MainActivity): ChannelFragment {
        // Clicks general's row in the list pane, which opens the channel on the activity's
        // fragment manager.
        main.findViewById<View>(R.id.list_pane).click("general")
        return TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).apply {
            // its menu acts once the channel's record is in (its title shows then)
            TestSupport.waitFor("the channel and its menu") { "general" in TestSupport.texts(requireView()) && requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.setting)?.isVisible == true }
        }
    }

    @Test
    fun channelSettingsSetTheNotificationLevel() {
        val channel = general(main())
        channel.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.setting, 0)
        val settings = TestSupport.fragment(channel.childFragmentManager, ChannelSettingDialogFragment::class.java)
        // Waits for the settings to show general's name before the notification entry is opened.
        TestSupport.until("the settings") { settings.requireView().findViewById<TextView>(R.id.name).text == "general" }
        settings.requireView().findViewById<View>(R.id.personal_notification).performClick()
        val level = TestSupport.fragment(settings.childFragmentManager, PersonalNotificationDialogFragment::class.java)
        // The level dialog starts with all messages checked.
        assertTrue(level.requireView().findViewById<RadioButton>(R.id.all_messages).isChecked)
        // Choosing mentions must store notification_mobile as mention in the preferences of
        // alice's membership in general.
        level.requireView().findViewById<RadioButton>(R.id.mentions).performClick()
        val alice = server.find("users", "alice").getInt("user_id").toString()
        TestSupport.until("the level on the server") {
            server.find("channels", "general").getJSONObject("members").getJSONObject(alice).getJSONObject("preferences").optString("notification_mobile") == "mention"
        }
    }

    /** Scans a document from general's composer (the camera writes 64 bytes); returns the naming dialog it opens and its name field. */
    private fun scanDialog(): Pair<EditScannedFilenameDialogFragment, EditText> {
        // Grants notification and camera permissions up front so the scan goes straight to the
        // camera intent.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
        // Registers a FileProvider under this authority, with Uri grants allowed, so the capture
        // output the app builds can be opened by the content resolver below.
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply { authority = "com.zalvono.chatplus.provider"; grantUriPermissions = true })
        val main = main()
        val channel = general(main)
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        TestSupport.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java).requireView().findViewById<View>(R.id.scan_document).performClick()
        // The camera app answers: it has written the picture where the app asked.
        var camera: Intent? = null
        // Polls the activity's started-for-result intents until one is an image capture. Each poll
        // takes the next started intent off the queue.
        TestSupport.waitFor("the camera") { camera = shadowOf(main).nextStartedActivityForResult?.intent; camera?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The Uri the app asked the camera to write into.
        val output = camera!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // Writes 64 bytes, each of value 1, as the captured picture.
        TestSupport.app.contentResolver.openOutputStream(output!!)!!.use { it.write(ByteArray(64) { 1 }) }
        // Delivers RESULT_OK with no data, since the picture is already at the output Uri.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)
        val name = TestSupport.fragment(channel.childFragmentManager, EditScannedFilenameDialogFragment::class.java)
        // The name field is the first EditText found in the dialog window's view tree, searched
        // from its decor view.
        return name to name.requireDialog().window!!.decorView.views().filterIsInstance<EditText>().first()
    }

    @Test
    fun scannedDocumentIsNamedAndUploaded() {
        val (name, field) = scanDialog()
        // The suggested name starts with Scan_.
        assertTrue(field.text.startsWith("Scan_"))
        field.setText("receipt")
        (name.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The upload must appear on the server as the typed name with .jpg added.
        TestSupport.until("the upload") { server.state().getJSONArray("files").objects().any { it.optString("name") == "receipt.jpg" } }
    }

    @Test
    fun aScanConfirmedUnderItsOwnNameKeepsItsContent() {
        val (name, field) = scanDialog()
        // Reads the scanned file's Uri from the dialog's scanned_file_uri argument and turns it
        // into a File. toFile throws unless it is a file Uri.
        val scan = BundleCompat.getParcelable(name.requireArguments(), "scanned_file_uri", Uri::class.java)!!.toFile()
        // Typing the scan's own name without its extension confirms it under the same name.
        field.setText(scan.nameWithoutExtension)
        (name.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the file must still hold the 64 bytes the camera wrote.
        assertArrayEquals(ByteArray(64) { 1 }, scan.readBytes())
    }
}
