/*
 * Runs file jobs against the server rule and checks the server's recorded state. The upload test
 * picks two files through the composer's upload action and removes one from the upload strip. It
 * then sends the other with a message and checks that no pending-file row still names it. The
 * download test shows a DownloadDialogFragment with the Share option and compares the file behind
 * the share intent with the posted bytes. The search test posts two messages and checks that a
 * keyword query shows one and not the other.
 */
package com.zalvono.dschat.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.bobPostsAFile
import com.zalvono.dschat.click
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.views
import com.zalvono.dschat.window
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import androidx.appcompat.widget.SearchView
import com.zalvono.dschat.first
import org.robolectric.Shadows.shadowOf
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.state.post.media.DataSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Upload and attach a file, download and preview files and images, and search. */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun uploadsFilesForTheComposerRemovesOneAndSendsTheOther() {
        val channel = TestSupport.openChannel(server)
        val main = channel.requireActivity()
        val names = listOf("trip-itinerary.pdf", "budget_q3.csv")
        val uris = names.map { Uri.fromFile(File(main.cacheDir, it).apply { writeText("notes of $it") }) }
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        TestSupport.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java).window.click("Upload file")
        // The upload action starts a picker for a result; the test waits for that request before
        // answering it.
        TestSupport.until("the file picker") { shadowOf(main).peekNextStartedActivityForResult() != null }
        // The two files go in one ClipData, the first as its initial item and the second added, as
        // a multi-select result carries them.
        val picked = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) }
        // Answers with RESULT_OK against the recorded request's own intent, so the result reaches
        // the screen that asked for it.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })

        // Both files upload and show in the strip, each row inside the strip's list with no progress left.
        val strip = channel.requireView().findViewById<View>(R.id.file_upload_container)
        // A row counts only if its filename view lies wholly inside the list. The view's drawing
        // rect is mapped into the list's coordinates and must fit within 0,0 to width,height, so
        // rows scrolled off or cut at an edge are left out. Returns an empty set while the strip
        // has no list.
        fun rows(): Set<String> {
            val list = strip.first<RecyclerView>() ?: return emptySet()
            val inside = { row: View -> Rect(0, 0, list.width, list.height).contains(Rect().also { row.getDrawingRect(it); list.offsetDescendantRectToMyCoords(row, it) }) }
            return list.views().filter { it.id == R.id.filename && inside(it) }.map { (it as TextView).text.toString() }.toSet()
        }
        TestSupport.until("both files uploaded and in the strip") {
            // All three must hold at once: the server has two files, the strip shows exactly both
            // names, and no progress indicator is still visible.
            server.state().getJSONArray("files").length() == 2 && rows() == names.toSet() && strip.views().none { it.id == R.id.progressIndicator && it.isShown }
        }
        // A row's close button removes its file here and on the server.
        generateSequence<View>(strip.shown("budget_q3.csv")) { it.parent as? View }.first { it.parent is RecyclerView }.findViewById<View>(R.id.close).performClick()
        // Removing the row must also delete the file on the server, leaving one of the two.
        TestSupport.until("the file deleted on the server") { server.state().getJSONArray("files").length() == 1 }

        // The message goes out with the other file, which then leaves the composer and the channel's pending files.
        fun send(text: String): JSONObject {
            channel.requireView().findViewById<EditText>(R.id.input_message).setText(text)
            channel.requireView().findViewById<View>(R.id.input_send).performClick()
            var post: JSONObject? = null
            // `post` is assigned inside the poll so the found post outlives it.
            TestSupport.until("the post '$text'") { post = server.state().getJSONArray("posts").objects().firstOrNull { it.getString("message") == text }; post != null }
            return post!!
        }
        assertEquals(listOf("trip-itinerary.pdf"), send("Lisbon plan, see attachment").getJSONArray("files").objects().map { it.getString("name") })
        // Once sent, the attachment no longer shows in the strip.
        assertEquals(setOf<String>(), rows())
        // The pending-file table is searched with a LIKE pattern on its stored list, and no row
        // may still name trip-itinerary.
        TestSupport.until("no pending file kept") { TestSupport.column("SELECT channel_id FROM chat_channel_pending_file WHERE pending_files LIKE ?", "%trip-itinerary%").isEmpty() }
        // A second message goes out with no files, so the sent attachment was not kept for the
        // next post.
        assertEquals(0, send("see you there").getJSONArray("files").length())
    }

    @Test
    fun downloadsAPostedImageAndSharesIt() {
        // Any bytes will do here, because the test only compares the shared copy with them byte
        // for byte.
        val image = javaClass.classLoader!!.getResourceAsStream("robolectric.properties")!!.readBytes()
        // The returned post and file ids are what the download dialog's RemoteSource needs.
        val (postId, fileId) = server.bobPostsAFile("photo.png", image)
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        DownloadDialogFragment.newInstance(DataSource.RemoteSource(fileId, postId), "photo.png", DownloadDialogFragment.Option.Share)
            .show(main.supportFragmentManager, null)

        TestSupport.until("the share sheet") { shadowOf(main).peekNextStartedActivity() != null }
        val shared = shadowOf(main).nextStartedActivity
        // The started intent wraps the send intent in EXTRA_INTENT, and the action and type are
        // read from the inner one.
        val send = shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "image/png", send.action to send.type)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream's path starts with /cache/, and the rest is read relative to cacheDir; for
        // example, /cache/x/photo.png would read cacheDir/x/photo.png.
        assertEquals(image.toList(), File(main.cacheDir, stream.path!!.removePrefix("/cache/")).readBytes().toList())
    }

    @Test
    fun searchesPostsByKeyword() {
        server.admin("post", """{"channel":"general","user":"bob","message":"the quarterly report is ready"}""")
        server.admin("post", """{"channel":"general","user":"bob","message":"lunch?"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        // The search item is expected to put a SearchFragment in the list pane, which the test
        // polls for.
        shadowOf(main).clickMenuItem(R.id.search)
        TestSupport.until("the search screen") { main.supportFragmentManager.findFragmentById(R.id.list_pane) is SearchFragment }
        val search = main.supportFragmentManager.findFragmentById(R.id.list_pane) as SearchFragment
        // Passing true submits the query at once.
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        TestSupport.until("the result") { search.requireView().first<TextView> { it.text.contains("quarterly report") } != null }
        // The message without the keyword must not be shown.
        assertEquals(null, search.requireView().first<TextView> { it.text.contains("lunch") })
    }
}
