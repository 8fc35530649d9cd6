/*
 * Walks share intents through SharePreloadActivity into ShareExtensionActivity and checks what
 * reaches the server. Each test builds its intent by hand and starts the preload screen with
 * Robolectric. A started activity is only recorded by the shadow, so the test builds the next
 * screen itself from the recorded intent. The main test picks two channels, sends, and then finds
 * the server's posts by their message text. The other tests check that the preload screen finishes
 * once it starts the share screen, and that an unreadable stream ends in the
 * SHARE_UPLOAD_ALL_FAILED alert.
 */
package com.zalvono.dschat.ui.activity.share

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.click
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Text and files shared into the app (ACTION_SEND_MULTIPLE) go through the upload screen to the share screen, which lists the channels and the files and posts them to each channel picked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun sharedTextAndFilesArePostedToThePickedChannels() {
        // Makes alice a member of random so that it can be picked alongside general.
        server.admin("channel_member", """{"channel":"random","user":"alice"}""")
        // Granted before any screen opens, so every screen finds these permissions already held.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        TestSupport.openMain(server)
        // Writes 944 zero bytes and a short text into the cache directory, giving two readable
        // files passed as file: URIs.
        val files = listOf(File(TestSupport.app.cacheDir, "receipt-0412.pdf").apply { writeBytes(ByteArray(944)) },
            File(TestSupport.app.cacheDir, "route-notes.txt").apply { writeText("left at the mill") }).map(Uri::fromFile)
        // The subject ends with a space: the share screen is expected to show subject and text run
        // together as "Trip costs: receipt and map from Sunday", and the posts are later found by
        // that exact string.
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).setClass(TestSupport.app, SharePreloadActivity::class.java).setType("*/*")
            .putExtra(Intent.EXTRA_SUBJECT, "Trip costs: ").putExtra(Intent.EXTRA_TEXT, "receipt and map from Sunday")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files))
        val preload = Robolectric.buildActivity(SharePreloadActivity::class.java, send).setup().get()
        TestSupport.shoot(preload.window.decorView, "share-preload")
        // `peek` leaves the recorded intent in place; `nextStartedActivity` then takes it off the
        // shadow's queue.
        TestSupport.waitFor("the share screen") { shadowOf(preload).peekNextStartedActivity() != null }
        val next = shadowOf(preload).nextStartedActivity
        assertEquals(ShareExtensionActivity::class.java.name, next.component?.className)
        // Built from the recorded intent, so the share screen gets whatever extras the preload
        // screen passed on.
        val share = Robolectric.buildActivity(ShareExtensionActivity::class.java, next).setup().get()
        TestSupport.shoot(share.window.decorView, "share", "Trip costs: receipt and map from Sunday", "general")
        // The upload list fills after setup returns, so the test polls until its adapter holds
        // both files.
        TestSupport.until("both files listed") { share.findViewById<RecyclerView>(R.id.recycler_view_upload).adapter?.itemCount == 2 }
        val row = share.window.decorView.first<TextView> { it.text.toString() == "general" }!!
        // The general row must show the earth-fill channel icon, read from the icon view in the
        // label's parent.
        assertEquals(R.drawable.icn_channel_type_earth_fill, shadowOf((row.parent as View).findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
        // Climbs from the label to the nearest ancestor with a click listener and clicks it, which
        // picks general.
        generateSequence<View>(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        share.window.decorView.click("random")
        // Send is polled until it is enabled, because the menu item is only usable once the screen
        // is ready.
        TestSupport.until("the send item") { share.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.send)?.isEnabled == true }
        share.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.send, 0)
        // A lambda, so each call reads the server's current state; posts arrive after the send.
        val shared = { server.state().getJSONArray("posts").objects().filter { it.getString("message") == "Trip costs: receipt and map from Sunday" } }
        TestSupport.until("the shared posts in general and random") { shared().size == 2 }
        val names = listOf("receipt-0412.pdf", "route-notes.txt")
        // Expects one post per channel, general's before random's in the server's order, each
        // carrying both file names in the shared order. Channel ids come from the server's own
        // channel records.
        assertEquals(listOf("general", "random").map { server.find("channels", it).getInt("channel_id") to names },
            shared().map { post -> post.getInt("channel_id") to post.getJSONArray("files").objects().map { it.getString("name") } })
    }

    @Test
    fun theUploadScreenClosesOnceTheShareScreenOpens() {
        TestSupport.openMain(server)
        val send = Intent(Intent.ACTION_SEND).setClass(TestSupport.app, SharePreloadActivity::class.java).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "see you at six")
        val preload = Robolectric.buildActivity(SharePreloadActivity::class.java, send).setup().get()
        TestSupport.waitFor("the share screen") { shadowOf(preload).peekNextStartedActivity() != null }
        assertEquals(ShareExtensionActivity::class.java.name, shadowOf(preload).nextStartedActivity.component?.className)
        // `isFinishing` is true once finish() has been called, even though the activity has not
        // been destroyed yet.
        assertTrue("the upload screen closed", preload.isFinishing)
    }

    @Test
    fun aSharedFileThatCannotBeReadEndsInTheAllFailedAlert() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        TestSupport.openMain(server)
        // gone.pdf is never written, so reading this stream fails.
        val send = Intent(Intent.ACTION_SEND).setClass(TestSupport.app, SharePreloadActivity::class.java).setType("*/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(TestSupport.app.cacheDir, "gone.pdf")))
        val preload = Robolectric.buildActivity(SharePreloadActivity::class.java, send).setup().get()
        // The alert is identified by the request code in its arguments, not by its text, so a
        // wording change does not affect the check.
        TestSupport.waitFor("the all-failed alert") {
            (preload.supportFragmentManager.findFragmentByTag(AlertSupportFragment.TAG) as DialogFragment?)?.arguments
                ?.let { BundleCompat.getParcelable(it, AlertDialogFragment.ARG_REQUEST_CODE, AlertRequestCode::class.java) } == AlertRequestCode.SHARE_UPLOAD_ALL_FAILED
        }
    }
}
