package com.zalvono.dschat.ui.fragment

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.state.upload.UploadSource
import java.io.File
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J21 (upload and attach a file), J22 (download and preview files and images), J20 (search). */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {
    @get:Rule val server = ChatServerStandIn()

    private fun state(key: String): JSONArray = JSONObject(URL("http://${server.address}/admin/state").readText()).getJSONArray(key)
    private fun channelId(name: String) = state("channels").let { a -> (0 until a.length()).map { a.getJSONObject(it) }.first { it.getString("name") == name }.getLong("channel_id") }

    @Test
    fun uploadsAFileForTheComposerAndRemovesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()
        val upload = FileUploadFragment.newInstance(channelId("general"), FileUploadFragment.Mode.Channel)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, upload).commitNow()
        val file = File(main.cacheDir, "notes.txt").apply { writeText("meeting notes") }
        upload.sendSourceList(UploadSource.Local(null, Uri.fromFile(file), null))

        waitFor("the upload") { upload.uploadPendingFileMap.values.any { it.fileId != null } }
        val files = state("files")
        assertEquals(1, files.length())
        assertEquals(upload.uploadPendingFileMap.values.single().fileId, files.getJSONObject(0).get("file_id").toString())

        // The strip shows the file; its close button removes it here and on the server.
        val strip = upload.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the file in the strip") { strip.findViewById<TextView>(R.id.filename)?.text == "notes.txt" }
        strip.findViewById<View>(R.id.close).performClick()
        waitFor("the file deleted on the server") { state("files").length() == 0 }
    }
}
