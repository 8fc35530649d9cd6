package com.zalvono.dschat.ui.fragment.dialog

import android.content.res.AssetManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.bobPostsAFile
import com.zalvono.dschat.first
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.widget.recyclerview.ChatMessageRecyclerView
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Taps the posted file shown as [title] in "general" and returns its preview. */
private fun MainActivity.preview(title: String): PreviewFileDialogFragment {
    val channel = TestSupport.fragment(supportFragmentManager, ChannelFragment::class.java)
    lateinit var file: View
    val list = channel.requireView().first<ChatMessageRecyclerView>()!!
    TestSupport.until("the posted file") {
        list.scrollToPosition(list.adapter!!.itemCount - 1)   // the latest posts
        channel.requireView().first<TextView> { it.id == R.id.title && it.text == title }?.also { file = it.parent as View } != null
    }
    file.performClick()
    return TestSupport.fragment(supportFragmentManager, PreviewFileDialogFragment::class.java)
}

/**
 * What is kept once a process, the viewer bundle check and the file provider's roots (a text preview asks for an app to open
 * the file with), is dropped around these tests, as in a fresh process: later tests have other files and assets.
 */
private fun freshProcess() {
    AssetUtil::class.java.getDeclaredField("_isUniversalViewerAvailable").run { isAccessible = true; set(null, null) }
    (FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; get(null) } as HashMap<*, *>).clear()
}

private const val WEB_FILE = "https://appassets.androidplatform.net/preview/file"

private fun get(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** J22: a posted text file's preview and the admin's download block; J23: playing a voice message in the channel. */
@RunWith(RobolectricTestRunner::class)
class PreviewAndPlaybackTest {
    @get:Rule val server = ChatServerStandIn()

    @After
    fun fresh() = freshProcess()

    @Test
    fun previewsAPostedTextFileAndTheAdminsDownloadBlockHidesItsDownload() {
        server.bobPostsAFile("notes.txt", "all agreed".toByteArray())
        server.bobPostsAFile("later.txt", "not yet".toByteArray())
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        var preview = main.preview("notes")
        val web = preview.requireView().first<WebView>()!!
        // A text file is loaded as it is, with scripts off, from the preview path.
        assertEquals(WEB_FILE, shadowOf(web).lastLoadedUrl)
        assertEquals(false, web.settings.javaScriptEnabled)
        assertEquals("all agreed", shadowOf(web).webViewClient.shouldInterceptRequest(web, get(WEB_FILE)).data.reader().readText())
        val menu = { preview.requireView().findViewById<Toolbar>(R.id.toolbar).menu }
        TestSupport.until("share and download offered") { menu().findItem(R.id.action_download).isVisible && menu().findItem(R.id.action_share).isVisible }

        // The admin blocks downloads: the open preview withdraws them, and another file still previews, without them.
        server.admin("settings", """{"download_option":"none"}""")
        TestSupport.until("share and download withdrawn") { !menu().findItem(R.id.action_download).isVisible && !menu().findItem(R.id.action_share).isVisible }
        preview.dismissNow()
        preview = main.preview("later")
        val later = preview.requireView().first<WebView>()!!
        TestSupport.until("the other file") { shadowOf(later).lastLoadedUrl == WEB_FILE }
        assertEquals("not yet", shadowOf(later).webViewClient.shouldInterceptRequest(later, get(WEB_FILE)).data.reader().readText())
        assertEquals(false, menu().findItem(R.id.action_download).isVisible || menu().findItem(R.id.action_share).isVisible)
    }

    @Test
    fun playsAndPausesAVoiceMessageInTheChannel() {
        val voice = ByteArray(600) { it.toByte() }
        var played: DataSource? = null
        ShadowMediaPlayer.setMediaInfoProvider { played = it; ShadowMediaPlayer.MediaInfo(3200, 0) }   // the shadow player decodes nothing
        lateinit var player: ShadowMediaPlayer
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val postId = postsAVoiceMessage("bob", voice)
        val channel = TestSupport.openChannel(server)
        lateinit var toggle: ImageView
        TestSupport.until("the voice message") { channel.requireView().first<ImageView> { it.id == R.id.preview_toggle && it.isShown }?.also { toggle = it } != null }
        val icon = { shadowOf(toggle.drawable).createdFromResId }
        TestSupport.until("the fetched clip") { icon() == R.drawable.icn_play_sm }
        toggle.performClick()
        TestSupport.until("playing") { icon() == R.drawable.icn_pause_sm }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        val fetched = TestSupport.app.cacheDir.parentFile!!.walk().single { it.name == "$postId-voice.m4a" }
        assertEquals(voice.toList(), fetched.readBytes().toList())
        assertEquals(DataSource.toDataSource(TestSupport.app, Uri.fromFile(fetched)), played)
        toggle.performClick()
        TestSupport.until("paused") { icon() == R.drawable.icn_play_sm }
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
    }

    /** [user] records a voice message and sends it to "general" (the upload with its length, then the post). */
    private fun postsAVoiceMessage(user: String, bytes: ByteArray): Long {
        val base = "http://${server.address}/webapi/entry.cgi"
        val sid = JSONObject(URL("$base?api=SYNO.API.Auth&method=login&version=6&account=$user&passwd=$user-pass").readText()).getJSONObject("data").getString("sid")
        val upload = URL("$base?api=SYNO.ChatPlus.UploadedFile&method=create&version=1&voice_msg_length=3&_sid=$sid").openConnection() as HttpURLConnection
        upload.doOutput = true
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
        upload.outputStream.use {
            it.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"voice.m4a\"\r\n\r\n".toByteArray() + bytes + "\r\n--b0--\r\n".toByteArray())
        }
        val fileId = JSONObject(upload.inputStream.reader().readText()).getJSONObject("data").get("file_id").toString()
        val post = server.admin("post", """{"channel":"general","user":"$user","type":"file","message":"","file_ids":["$fileId"]}""")
        return JSONObject(post).getJSONObject("result").getLong("post_id")
    }
}

/** J22 in a build without the universal viewer bundle: markdown rendered by the app, PDF in the bundled PDF page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PreviewWithoutViewerTest.NoViewerBundle::class])
class PreviewWithoutViewerTest {
    @get:Rule val server = ChatServerStandIn()

    /** The app's assets without the optional viewer folder (a build that does not bundle it). */
    @Implements(AssetManager::class, isInAndroidSdk = false)
    class NoViewerBundle : ShadowArscAssetManager14() {
        @RealObject lateinit var real: AssetManager

        @Implementation
        fun list(path: String): Array<String>? = if (path == "uv") emptyArray() else reflector(Direct::class.java, real).list(path)

        @ForType(AssetManager::class)
        interface Direct { @org.robolectric.util.reflector.Direct fun list(path: String): Array<String>? }
    }

    @Before @After
    fun fresh() = freshProcess()

    @Test
    fun rendersMarkdownAndLoadsAPdfInThePdfPage() {
        server.bobPostsAFile("notes.md", "# Minutes\nall *agreed*".toByteArray())
        val pdf = "%PDF-1.4\n%%EOF\n"
        server.bobPostsAFile("report.pdf", pdf.toByteArray())
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        // Markdown is rendered to HTML by the app and shown from the preview path, scripts off.
        var preview = main.preview("notes")
        var web = preview.requireView().first<WebView>()!!
        TestSupport.until("the markdown") { shadowOf(web).lastLoadedUrl == WEB_FILE }
        assertEquals(false, web.settings.javaScriptEnabled)
        val html = shadowOf(web).webViewClient.shouldInterceptRequest(web, get(WEB_FILE)).data.reader().readText()
        assertTrue(html, html.endsWith("<body><h1>Minutes</h1><p>all <em>agreed</em></p></body></html>"))
        preview.dismissNow()

        // A PDF opens the bundled PDF page (scripts on), which fetches the file from the preview path.
        preview = main.preview("report")
        web = preview.requireView().first<WebView>()!!
        TestSupport.until("the PDF page") { shadowOf(web).lastLoadedUrl != null }
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("/assets/pdf/pdf_preview.html" to WEB_FILE, page.path to page.getQueryParameter("file"))
        assertEquals(true, web.settings.javaScriptEnabled)
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldInterceptRequest(web, get(page.toString())).data.reader().readText().contains("application/pdf"))
        val file = client.shouldInterceptRequest(web, get(WEB_FILE))
        assertEquals("application/pdf" to pdf, file.mimeType to file.data.reader().readText())
    }
}
