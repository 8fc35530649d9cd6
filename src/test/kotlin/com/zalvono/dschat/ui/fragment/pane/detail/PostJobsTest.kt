package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J11-J15: a signed-in user opens the channel "general" from the main screen (MainActivity with
 * the channel id, as notifications and shortcuts do) and works on its posts through the channel
 * screen and the presenters it holds; each job is checked on the server and in what the app shows.
 */
@RunWith(RobolectricTestRunner::class)
class PostJobsTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    private fun state() = JSONObject(URL("http://${server.address}/admin/state").readText())
    private fun serverPost(message: String) = state().getJSONArray("posts").objects().single { it.getString("message") == message }
    private fun id(list: String, name: String, key: String) =
        state().getJSONArray(list).objects().first { it.optString("name") == name || it.optString("username") == name }.getInt(key)
    private fun dbPost(postId: Long): ChatPostEntity? =
        runBlocking(Dispatchers.IO) { ChatDatabase.getInstance(TestSupport.app).postDao().getPost(postId) }

    /** Waits with the main looper's clock running (the screens debounce their updates). */
    private fun until(what: String, done: () -> Boolean) =
        TestSupport.waitFor(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    private val ChannelFragment.shown get() = _adapter?.postCompoundList.orEmpty().map { it.compound.post }

    /** Signs alice in and opens "general" the way a notification does; returns the channel screen once it shows posts. */
    private fun openGeneral(): ChannelFragment {
        val intent = TestSupport.signIn(server).putExtra("channel_id", id("channels", "general", "channel_id"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment)
            .requireView().findViewById<TextView>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        var channel: ChannelFragment? = null
        org.robolectric.shadows.ShadowLog.stream = System.out
        try { until("the channel's posts") {
            channel = main.supportFragmentManager.all().filterIsInstance<ChannelFragment>().firstOrNull()
            channel?.shown.orEmpty().any { it.message == "hello" }
        } } finally { println("DBGT shown " + channel?.shown?.map { it.message }) }
        return channel!!
    }

    private fun post(message: String, user: String = "bob", threadId: Long = 0) =
        server.admin("post", """{"channel":"general","user":"$user","message":"$message","thread_id":$threadId}""")

    @Test
    fun j11_opensTheChannelAndPagesBackThroughOlderPosts() {
        repeat(45) { post("post $it") }
        post("hello")
        val channel = openGeneral()
        val shown = channel.shown.filter { it.isNormal() }
        assertEquals(40, shown.size)
        assertEquals("hello", shown.last().message)

        channel._presenter.fetchPrevPostList(shown.first().postId)
        until("the older page") { channel.shown.any { it.message == "post 0" } }
        assertEquals(46, channel.shown.count { it.isNormal() })
    }

    @Test
    fun j12_sendsATextWithAMentionAndASticker() {
        post("hello")
        val channel = openGeneral()
        val bob = id("users", "bob", "user_id")
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("hi @u:$bob")
        channel.requireView().findViewById<android.view.View>(R.id.input_send).performClick()
        until("the sent text") { channel.shown.any { it.message == "hi @u:$bob" && !it.isFailed() && it.postId > 0 } }
        assertEquals(bob, serverPost("hi @u:$bob").getJSONArray("mentions").getInt(0))

        channel._presenter.commonHelper.createStickerPost(channel.channelId, null, "cat")
        until("the sticker") { channel.shown.any { it.isSticker() && it.message == "cat" && !it.isFailed() } }
        assertEquals("sticker", serverPost("cat").getString("type"))
    }

    @Test
    fun j14_editsPinsTagsForwardsAndDeletesAPost() {
        val postId = JSONObject(post("hello", user = "alice")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        val api = channel.apiPresenter
        api.setPost(postId, "hello again", emptyList())
        until("the edit") { dbPost(postId)?.message == "hello again" }
        api.pinPost(postId)
        until("the pin") { (dbPost(postId)?.lastPinAt ?: 0) > 0 }
        var tagged = false
        api.setHashtag(channel, postId, "news") { tagged = true }
        until("the hashtag") { tagged && dbPost(postId)?.hashtagAdditionalList.orEmpty().any { it.hashtag == "news" } }
        val random = id("channels", "random", "channel_id")
        server.admin("channel_member", """{"channel":"random","user":"alice"}""")
        api.forwardPost(postId, listOf(random))
        until("the forward") { state().getJSONArray("posts").objects().any { it.getInt("channel_id") == random && it.getString("message") == "hello again" } }

        channel.deletePostPresenter.deletePost(channel, postId)
        until("the delete") { channel.shown.none { it.postId == postId } && state().getJSONArray("posts").objects().none { it.getLong("post_id") == postId } }
    }
}
