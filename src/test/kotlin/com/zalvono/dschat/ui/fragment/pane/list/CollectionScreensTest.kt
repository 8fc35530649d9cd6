/*
 * Opens the main screen on the collections entry of the bottom navigation and follows two paths.
 * One goes from the new-bookmark row into the creation dialog; the other goes from a folder row
 * into the dialog listing that folder's saved posts. Both wait for views with TestSupport.waitFor
 * and then pass the dialog window to TestSupport.shoot along with a text expected in it. The
 * folder test sets up its data over the web API, under alice's own login, before the activity
 * starts.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.first
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The collections tab's bookmark list opens the bookmark creation dialog, and a folder's view shows its saved posts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionScreensTest {
    /**
     * A fresh server for each test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun bookmarkTabOpensBookmarkCreation() {
        val main = TestSupport.openMain(server)
        // Selecting this bottom navigation item shows the collections list in the list pane.
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_collection
        lateinit var create: View
        // Accepts the row only once it is shown, so a view that exists but is not visible is not
        // clicked.
        TestSupport.waitFor("the new-bookmark row") { main.findViewById<View>(R.id.create_bookmark)?.takeIf { it.isShown }?.also { create = it } != null }
        create.performClick()
        val dialog = TestSupport.fragment(main.supportFragmentManager, CreateBookmarkDialogFragment::class.java)
        // Passes the window together with the dialog's title text; the texts returned are not used
        // here.
        TestSupport.shoot(dialog.window, "create-bookmark", "Create bookmark")
    }

    @Test
    fun bookmarkFolderShowsItsSavedPost() {
        // Reads the new post's id from the admin call's result so the bookmark can target it.
        val postId = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"read this later"}""")).getJSONObject("result").getLong("post_id")
        // A second post that is never bookmarked, used below to show the folder lists only its own
        // posts.
        server.admin("post", """{"channel":"general","user":"bob","message":"not saved"}""")
        // Alice saves the post in a folder "Later" (web API, her own session).
        val base = "webapi/entry.cgi?version=1&_sid=" +
            JSONObject(server.read("webapi/entry.cgi?api=SYNO.API.Auth&method=login&version=6&account=alice&passwd=alice-pass")).getJSONObject("data").getString("sid")
        val folder = JSONObject(server.read("$base&api=SYNO.ChatPlus.Post.Bookmark&method=create&name=Later&color_name=blue")).getJSONObject("data").getLong("bookmark_id")
        // bookmarks takes a JSON array of folder ids; here it holds just the new one.
        server.read("$base&api=SYNO.ChatPlus.Post&method=apply_bookmark&post_id=$postId&bookmarks=[$folder]")

        val main = TestSupport.openMain(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_collection
        lateinit var row: View
        // Matches the shown name view reading "Later (1)", where the bracketed number is the
        // folder's post count, and keeps its parent as the row to click.
        TestSupport.waitFor("the folder row") { main.window.decorView.first<TextView> { it.id == R.id.name && it.text.toString() == "Later (1)" && it.isShown }?.also { row = it.parent as View } != null }
        row.performClick()
        val dialog = TestSupport.fragment(main.supportFragmentManager, BookmarkDialogFragment::class.java)
        // shoot returns the texts it found in the window; they are used next to confirm the
        // unsaved post is absent.
        val texts = TestSupport.shoot(dialog.window, "bookmark-folder", "read this later")
        assertFalse(texts.contains("not saved"))
    }
}
