package com.zalvono.dschat.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.bobPostsAFile
import com.zalvono.dschat.find
import com.zalvono.dschat.state
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.state.upload.UploadSource
import java.io.File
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

/** J21 (upload and attach a file), J22 (download and preview files and images), J20 (search). */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun uploadsAFileForTheComposerAndRemovesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        val upload = FileUploadFragment.newInstance(server.find("channels", "general").getLong("channel_id"), FileUploadFragment.Mode.Channel)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, upload).commitNow()
        val file = File(main.cacheDir, "notes.txt").apply { writeText("meeting notes") }
        upload.sendSourceList(UploadSource.Local(null, Uri.fromFile(file), null))

        waitFor("the upload") { upload.uploadPendingFileMap.values.any { it.fileId != null } }
        val files = server.state().getJSONArray("files")
        assertEquals(1, files.length())
        assertEquals(upload.uploadPendingFileMap.values.single().fileId, files.getJSONObject(0).get("file_id").toString())

        // The strip shows the file; its close button removes it here and on the server.
        val strip = upload.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the uploaded file in the strip") {   // its row shows no progress once it holds the uploaded file's id
            strip.findViewById<TextView>(R.id.filename)?.text == "notes.txt" && strip.findViewById<View>(R.id.progressIndicator).visibility == View.GONE
        }
        strip.findViewById<View>(R.id.close).performClick()
        waitFor("the file deleted on the server") { server.state().getJSONArray("files").length() == 0 }
    }

    @Test
    fun downloadsAPostedImageAndSharesIt() {
        val image = javaClass.classLoader!!.getResourceAsStream("robolectric.properties")!!.readBytes()
        val (postId, fileId) = server.bobPostsAFile("photo.png", image)
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        DownloadDialogFragment.newInstance(DataSource.RemoteSource(fileId, postId), "photo.png", DownloadDialogFragment.Option.Share)
            .show(main.supportFragmentManager, null)

        TestSupport.until("the share sheet") { shadowOf(main).peekNextStartedActivity() != null }
        val shared = shadowOf(main).nextStartedActivity
        val send = shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "image/png", send.action to send.type)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(image.toList(), File(main.cacheDir, stream.path!!.removePrefix("/cache/")).readBytes().toList())
    }

    @Test
    fun searchesPostsByKeyword() {
        server.admin("post", """{"channel":"general","user":"bob","message":"the quarterly report is ready"}""")
        server.admin("post", """{"channel":"general","user":"bob","message":"lunch?"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        shadowOf(main).clickMenuItem(R.id.search)
        TestSupport.until("the search screen") { main.supportFragmentManager.findFragmentById(R.id.list_pane) is SearchFragment }
        val search = main.supportFragmentManager.findFragmentById(R.id.list_pane) as SearchFragment
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        TestSupport.until("the result") { search.requireView().first<TextView> { it.text.contains("quarterly report") } != null }
        assertEquals(null, search.requireView().first<TextView> { it.text.contains("lunch") })
    }
}
