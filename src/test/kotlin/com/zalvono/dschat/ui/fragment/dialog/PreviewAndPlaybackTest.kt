/*
 * Checks a posted text file's preview and the playback of a voice message, with the files posted
 * as bob to a per-test server rule. preview opens the main screen's channel, scrolls to the newest
 * posts until the file's row shows, and taps it. The preview's WebView content is read by handing
 * its client the GET request built by get. The playback test installs ShadowMediaPlayer's info
 * provider and create listener before the channel opens, so later taps can be checked against the
 * player and the data source it was given.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.bobPostsAFile
import com.zalvono.dschat.first
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.widget.recyclerview.ChatMessageRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Taps the posted file shown as [title] in "general" and returns its preview. */
private fun MainActivity.preview(title: String): PreviewFileDialogFragment {
    // The channel fragment is looked up in the activity's fragment manager, where the preview
    // dialog will also appear.
    val channel = TestSupport.fragment(supportFragmentManager, ChannelFragment::class.java)
    lateinit var file: View
    val list = channel.requireView().first<ChatMessageRecyclerView>()!!
    TestSupport.until("the posted file") {
        // The scroll is repeated on every poll, because posts arriving later add rows past the
        // last position.
        list.scrollToPosition(list.adapter!!.itemCount - 1)   // the latest posts
        // Titles are matched without the extension, for example "notes" for notes.txt, and the
        // tappable file row is the title's parent.
        channel.requireView().first<TextView> { it.id == R.id.title && it.text == title }?.also { file = it.parent as View } != null
    }
    file.performClick()
    return TestSupport.fragment(supportFragmentManager, PreviewFileDialogFragment::class.java)
}

/**
 * The URL the preview WebView loads; its body comes from the client's shouldInterceptRequest.
 */
private const val WEB_FILE = "https://appassets.androidplatform.net/preview/file"

/**
 * A bare GET with no headers, not a main-frame request, so the interception is driven by the URL
 * alone.
 */
private fun get(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** A posted text file's preview and the admin's download block; playing a voice message in the channel. */
@RunWith(RobolectricTestRunner::class)
class PreviewAndPlaybackTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun previewsAPostedTextFileAndTheAdminsDownloadBlockHidesItsDownload() {
        server.bobPostsAFile("notes.txt", "all agreed".toByteArray())
        server.bobPostsAFile("later.txt", "not yet".toByteArray())
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        // preview is a var so the same menu lambda follows the second preview after reassignment.
        var preview = main.preview("notes")
        val web = preview.requireView().first<WebView>()!!
        // A text file is loaded as it is, with scripts off, from the preview path.
        assertEquals(WEB_FILE, shadowOf(web).lastLoadedUrl)
        assertEquals(false, web.settings.javaScriptEnabled)
        // The intercepted response's stream must yield the file's exact text.
        assertEquals("all agreed", shadowOf(web).webViewClient.shouldInterceptRequest(web, get(WEB_FILE)).data.reader().readText())
        // The menu is read anew on every call, so it reflects both later menu updates and the
        // current preview.
        val menu = { preview.requireView().findViewById<Toolbar>(R.id.toolbar).menu }
        TestSupport.until("share and download offered") { menu().findItem(R.id.action_download).isVisible && menu().findItem(R.id.action_share).isVisible }

        // The admin blocks downloads: the open preview withdraws them, and another file still previews, without them.
        server.admin("settings", """{"download_option":"none"}""")
        // The setting changes on the server while the preview is open, so the test waits for the
        // items to be hidden.
        TestSupport.until("share and download withdrawn") { !menu().findItem(R.id.action_download).isVisible && !menu().findItem(R.id.action_share).isVisible }
        // dismissNow removes the dialog at once, so the next lookup finds only the new preview.
        preview.dismissNow()
        preview = main.preview("later")
        val later = preview.requireView().first<WebView>()!!
        TestSupport.until("the other file") { shadowOf(later).lastLoadedUrl == WEB_FILE }
        assertEquals("not yet", shadowOf(later).webViewClient.shouldInterceptRequest(later, get(WEB_FILE)).data.reader().readText())
        // Neither item may be visible on a preview opened after the block.
        assertEquals(false, menu().findItem(R.id.action_download).isVisible || menu().findItem(R.id.action_share).isVisible)
    }

    @Test
    fun playsAndPausesAVoiceMessageInTheChannel() {
        // Bytes 0 to 127 and then -128 onward give a pattern that the fetched copy is compared
        // against byte for byte.
        val voice = ByteArray(600) { it.toByte() }
        var played: DataSource? = null
        // Each clip reports 3200 ms with no preparation delay, and the data source the player was
        // given is recorded in played.
        ShadowMediaPlayer.setMediaInfoProvider { played = it; ShadowMediaPlayer.MediaInfo(3200, 0) }   // the shadow player decodes nothing
        lateinit var player: ShadowMediaPlayer
        // Keeps the shadow of the player the app creates, to check its state after each tap.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // The first value of the returned pair is the post id, used later to find the cached file.
        val postId = server.bobPostsAFile("voice.m4a", voice, "&voice_msg_length=3").first   // a voice message of 3 s
        val channel = TestSupport.openChannel(server)
        lateinit var toggle: ImageView
        TestSupport.until("the voice message") { channel.requireView().first<ImageView> { it.id == R.id.preview_toggle && it.isShown }?.also { toggle = it } != null }
        val icon = { toggle.drawable?.let { shadowOf(it).createdFromResId } }   // none until the clip is bound
        // The play icon appears once the clip has been bound to the row.
        TestSupport.until("the fetched clip") { icon() == R.drawable.icn_play_sm }
        toggle.performClick()
        TestSupport.until("playing") { icon() == R.drawable.icn_pause_sm }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // Exactly one file named after the post id and file name must exist under the app's data
        // directory.
        val fetched = TestSupport.app.cacheDir.parentFile!!.walk().single { it.name == "$postId-voice.m4a" }
        assertEquals(voice.toList(), fetched.readBytes().toList())
        // The player must have been pointed at that cached file's URI.
        assertEquals(DataSource.toDataSource(TestSupport.app, Uri.fromFile(fetched)), played)
        toggle.performClick()
        // A second tap pauses the player and brings back the play icon.
        TestSupport.until("paused") { icon() == R.drawable.icn_play_sm }
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
    }
}
