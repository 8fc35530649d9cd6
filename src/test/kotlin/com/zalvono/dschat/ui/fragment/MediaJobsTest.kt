/*
 * Posts files as bob and checks how the channel shows and opens them, then records voice messages
 * through the composer's mic. The image test draws a 40 by 30 PNG so that the viewer's bitmap
 * width proves the server bytes were decoded. The preview test checks the file row's label. It
 * then asks the web view client to serve the preview path directly and compares the body with the
 * posted markdown. The voice tests share two helpers: `openRecorder` opens the recorder on channel
 * 1, and `standInClip` gives the temporary clip bytes and a duration the shadow media classes
 * report.
 */
package com.zalvono.dschat.ui.fragment

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import androidx.core.net.toFile
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.bobPostsAFile
import com.zalvono.dschat.R
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.annotation.GraphicsMode

/** Open a posted image in the viewer and a posted file in the preview; record and send a voice message. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaJobsTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun opensAPostedImageInTheViewerAndAPostedFileInThePreview() {
        // A blank 40 by 30 RGB image; only its width is checked later.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        server.bobPostsAFile("photo.png", png)
        val notes = "# Minutes\nall agreed"
        server.bobPostsAFile("notes.md", notes.toByteArray())
        // channel_id 1 opens the channel straight away, with no list tap needed.
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)

        lateinit var image: ImageView
        // `image` is set inside the poll once a shown image view appears, so the click below has
        // it.
        TestSupport.until("the posted image") { channel.requireView().first<ImageView> { it.id == R.id.image && it.isShown }?.also { image = it } != null }
        image.performClick()
        val pager = TestSupport.fragment(channel.childFragmentManager, ImagePagerDialogFragment::class.java)
        // 40 is the PNG's width, so a match means the viewer shows the image decoded from the
        // server's bytes.
        TestSupport.until("the image from the server") {
            (pager.requireView().first<ImageView> { it.id == R.id.ivt_photo }?.drawable as? BitmapDrawable)?.bitmap?.width == 40
        }
        assertEquals("photo.png", pager.requireView().first<TextView> { it.id == R.id.title }?.text.toString())
        // `dismissNow` removes the pager at once, before the file row is looked up.
        pager.dismissNow()

        lateinit var file: View
        // The title shows the name without its extension, and the whole row is the title's parent.
        TestSupport.until("the posted file") { channel.requireView().first<TextView> { it.id == R.id.title && it.text == "notes" }?.also { file = it.parent as View } != null }
        // MD comes from the extension, and 20 B is the byte length of the notes: "# Minutes" is 9,
        // the newline 1 and "all agreed" 10.
        assertEquals("MD · 20 B", file.findViewById<TextView>(R.id.ext_with_size).text.toString())
        file.performClick()
        val preview = TestSupport.fragment(main.supportFragmentManager, PreviewFileDialogFragment::class.java)
        TestSupport.shoot(preview.requireView(), "file-preview", "notes.md")
        // The viewer page the web view loads fetches the downloaded file from the preview path.
        val web = preview.requireView().first<WebView>()!!
        // A minimal request for the preview path under the appassets host, built by hand so the
        // client can be asked directly.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://appassets.androidplatform.net/preview/file")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The polled URL is only set after the download, so its presence marks the file as
        // fetched.
        TestSupport.until("the viewer page") { shadowOf(web).lastLoadedUrl != null }   // loaded once the file is downloaded
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("uv/uv.html"))
        // The interception must return the downloaded bytes, read back as exactly the posted
        // markdown.
        assertEquals(notes, shadowOf(web).webViewClient.shouldInterceptRequest(web, request).data.reader().readText())
    }

    /** Opens "general" and taps the composer's mic; returns the screen and the recorder it opens. */
    private fun openRecorder(): Pair<MainActivity, VoiceMessageDialogFragment> {
        // Both permissions are granted before the screen opens, so neither is asked for during the
        // test.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        val mic = channel.requireView().findViewById<View>(R.id.input_mic)
        // The mic shows only after the channel loads, so it is polled before the click.
        TestSupport.until("the mic") { mic.isShown }
        mic.performClick()
        val recorder = TestSupport.fragment(channel.childFragmentManager, VoiceMessageDialogFragment::class.java)
        return main to recorder
    }

    /** Gives [clip] 600 bytes and a 3.2 s length, as the microphone would have. */
    private fun standInClip(main: MainActivity, clip: Uri) {
        // 600 bytes holding 0, 1, 2 and onward; `toByte` wraps 128 to -128 and keeps counting.
        clip.toFile().writeBytes(ByteArray(600) { it.toByte() })
        // The same DataSource key is registered with both shadows, so the retriever reports 3200
        // ms and the player a 3200 ms length for this URI.
        DataSource.toDataSource(main, clip).let {
            ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_DURATION, "3200")
            ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(3200, 0))
        }
    }

    @Test
    fun recordsAndSendsAVoiceMessageFromTheComposerMic() {
        val (main, recorder) = openRecorder()
        lateinit var clip: Uri
        // The polled URI is captured for the file write that follows.
        TestSupport.until("the recording") { recorder._voiceMessagePresenter.tempAudioFileUri?.also { clip = it } != null }
        // The shadow recorder writes nothing: the clip's bytes and length stand for what the microphone gave.
        standInClip(main, clip)
        recorder.requireView().findViewById<View>(R.id.record_send).performClick()

        lateinit var post: JSONObject
        TestSupport.until("the voice message post") { server.state().getJSONArray("posts").objects().firstOrNull { it.getJSONArray("files").length() > 0 }?.also { post = it } != null }
        val file = post.getJSONArray("files").getJSONObject(0)
        // Expects a file post in channel 1 whose one file is flagged as a voice message, is 600
        // bytes long and has length 4 for the 3200 ms clip.
        assertEquals(listOf("file", 1, true, 4, 600),
            listOf(post.getString("type"), post.getInt("channel_id"), file.getBoolean("is_voice_msg"), file.getInt("voice_msg_length"), file.getInt("size")))
        // Sending is expected to close the recorder, seen through `isAdded` turning false.
        TestSupport.until("the recorder closed") { !recorder.isAdded }
    }

    @Test
    fun playsBackARecordingThatStoppedWhenTheAppWasLeft() {
        lateinit var player: ShadowMediaPlayer
        // Keeps the shadow of each player created, so `player` holds the last one by the final
        // check.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val (main, recorder) = openRecorder()
        val time = recorder.requireView().findViewById<TextView>(R.id.record_time)
        // The timer reading 00:00 marks the recording as under way before the clip is written.
        TestSupport.until("the recording") { time.text == "00:00" }
        val clip = recorder._voiceMessagePresenter.tempAudioFileUri!!
        standInClip(main, clip)

        // The user leaves the app while recording and comes back: the recording stops without playing, and plays on a tap.
        ShadowInstrumentation.getInstrumentation().apply { callActivityOnPause(main); callActivityOnResume(main) }
        val toggle = recorder.requireView().findViewById<ImageView>(R.id.preview_toggle)
        // Reads the icon's resource id and returns null while the toggle has no drawable.
        val icon = { toggle.drawable?.let { shadowOf(it).createdFromResId } }
        // The play icon on a shown toggle marks the recording as stopped and ready to play.
        TestSupport.until("the recording ready to play") { toggle.isShown && icon() == R.drawable.icn_play_sm }
        toggle.performClick()
        TestSupport.until("playing") { icon() == R.drawable.icn_pause_sm }
        // The captured player must have reached STARTED after the tap.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }
}
