/*
 * Each test seeds general with posts, signs alice in and opens the channel through `MainActivity`,
 * agrees to the GDPR dialog, and waits until the adapter shows "hello". The test then calls the
 * channel's presenters (`_presenter`, `apiPresenter`, `deletePostPresenter`) and account entry
 * directly instead of tapping menus. It checks the result in three places: the server's `state()`,
 * rows read from the Room database, and the adapter's list. The local `until` advances the main
 * looper by 200 ms on each poll before checking, so debounced screen updates get to run within its
 * 30 s limit.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
 * A signed-in user opens the channel "general" from the main screen (MainActivity with
 * the channel id, as notifications and shortcuts do) and works on its posts through the channel
 * screen and the presenters it holds; each action is checked on the server and in what the app shows.
 */
@RunWith(RobolectricTestRunner::class)
class PostJobsTest {
    /**
     * The server rule that JUnit wraps around each test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Returns null when no post or more than one post has the message.
     */
    private fun serverPostOrNull(message: String) = server.state().getJSONArray("posts").objects().singleOrNull { it.getString("message") == message }
    /**
     * Throws unless exactly one server post has the message.
     */
    private fun serverPost(message: String) = server.state().getJSONArray("posts").objects().single { it.getString("message") == message }
    /**
     * Reads a post row from Room, blocking on the IO dispatcher so the DAO call runs off the test
     * thread; the result is null when no row has the id.
     */
    private fun dbPost(postId: Long): ChatPostEntity? =
        runBlocking(Dispatchers.IO) { ChatDatabase.getInstance(TestSupport.app).postDao().getPost(postId) }

    /** Waits with the main looper's clock running (the screens debounce their updates). */
    private fun until(what: String, done: () -> Boolean) =
        TestSupport.waitFor(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    /**
     * Lists every fragment depth first, each followed by its children's fragments, so a
     * `ChannelFragment` nested in another fragment is found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    /**
     * The posts the adapter holds, in list order; this is empty before the adapter exists.
     */
    private val ChannelFragment.shown get() = _adapter?.postCompoundList.orEmpty().map { it.compound.post }

    /** Signs alice in and opens "general" the way a notification does; returns the channel screen once it shows posts. */
    private fun openGeneral(): ChannelFragment {
        // The sign-in intent gets the channel id from the server's record of general, the same
        // extra a notification carries.
        val intent = TestSupport.signIn(server).putExtra("channel_id", server.find("channels", "general").getInt("channel_id"))
        // `setup()` takes the activity through create, start and resume; the cast below throws
        // unless the GDPR dialog is showing by then.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment)
            .requireView().findViewById<TextView>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        // The variable is reassigned on each poll so the fragment found last is returned.
        var channel: ChannelFragment? = null
        until("the channel's posts") {
            channel = main.supportFragmentManager.all().filterIsInstance<ChannelFragment>().firstOrNull()
            // Every test posts "hello" last, so seeing it means the first page has loaded.
            channel?.shown.orEmpty().any { it.message == "hello" }
        }
        // The channel is non-null here because the wait only ends once a fragment has been found.
        return channel!!
    }

    private fun post(message: String, user: String = "bob") =
        server.admin("post", """{"channel":"general","user":"$user","message":"$message"}""")

    @Test
    fun opensTheChannelAndPagesBackThroughOlderPosts() {
        // There are 46 posts in all: 45 numbered ones plus "hello".
        repeat(45) { post("post $it") }
        post("hello")
        val channel = openGeneral()
        val shown = channel.shown.filter { it.isNormal() }
        // The first page holds the 40 newest normal posts, which are "post 6" through "post 44"
        // plus "hello".
        assertEquals(40, shown.size)
        assertEquals("hello", shown.last().message)

        // Loading from the oldest shown post's id fetches the 6 earlier ones, so the count becomes
        // 46 and "post 0" appears.
        channel._presenter.fetchPrevPostList(shown.first().postId)
        until("the older page") { channel.shown.any { it.message == "post 0" } }
        assertEquals(46, channel.shown.count { it.isNormal() })
    }

    @Test
    fun sendsATextWithAMentionAndASticker() {
        post("hello")
        val channel = openGeneral()
        // Bob's server user id goes into the mention text.
        val bob = server.find("users", "bob").getInt("user_id")
        // Mentions are written as "@u:" followed by the user id in the message text.
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("hi @u:$bob")
        channel.requireView().findViewById<android.view.View>(R.id.input_send).performClick()
        // Waits for the entry with this text whose `isCreated()` is true.
        until("the sent text") { channel.shown.any { it.message == "hi @u:$bob" && it.isCreated() } }
        // The server must record bob as the first mention.
        assertEquals(bob, serverPost("hi @u:$bob").getJSONArray("mentions").getInt(0))
        // the server's post takes the place of the temporary one, in the database and on the screen
        assertEquals(listOf(serverPost("hi @u:$bob").getString("post_id")), TestSupport.column("SELECT post_id FROM chat_post WHERE message = ?", "hi @u:$bob"))
        // Exactly one copy must be on screen, so the temporary entry is not left beside the
        // server's post.
        assertEquals(1, channel.shown.count { it.message == "hi @u:$bob" })

        // Sends the sticker named "cat" through the same helper the composer uses.
        channel._presenter.commonHelper.createStickerPost(channel.channelId, null, "cat")
        // Waits for a sticker entry with "cat" as its message that isn't marked failed.
        until("the sticker") { channel.shown.any { it.isSticker() && it.message == "cat" && !it.isFailed() } }
        // The server stores it with type "sticker".
        assertEquals("sticker", serverPost("cat").getString("type"))
    }

    @Test
    fun editsTagsForwardsAndDeletesAPost() {
        // Alice writes the post so that she is the one editing and deleting it.
        val postId = JSONObject(post("hello", user = "alice")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        // Each call below runs in order and waits for its effect before the next call starts.
        val api = channel.apiPresenter
        api.setPost(postId, "hello again", emptyList())
        // The edited text must replace the old text under the same post id.
        until("the edit") { channel.shown.any { it.postId == postId && it.message == "hello again" } }
        var tagged = false
        // The callback only sets a flag; the wait needs both that flag and the hashtag on the
        // post's database row.
        api.setHashtag(channel, postId, "news") { tagged = true }
        until("the hashtag") { tagged && dbPost(postId)?.hashtagAdditionalList.orEmpty().any { it.hashtag == "news" } }
        val random = server.find("channels", "random").getInt("channel_id")
        // Alice is made a member of random before the post is forwarded into it.
        server.admin("channel_member", """{"channel":"random","user":"alice"}""")
        api.forwardPost(postId, listOf(random))
        // The forward shows on the server as a post in random carrying the edited text.
        until("the forward") { server.state().getJSONArray("posts").objects().any { it.getInt("channel_id") == random && it.getString("message") == "hello again" } }

        channel.deletePostPresenter.deletePost(channel, postId)
        // The post must be gone both from the screen and from the server.
        until("the delete") { channel.shown.none { it.postId == postId } && server.state().getJSONArray("posts").objects().none { it.getLong("post_id") == postId } }
    }

    @Test
    fun repliesInAThread() {
        val rootId = JSONObject(post("hello")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        // Passing the root's id as the second argument creates a reply in its thread.
        channel._presenter.commonHelper.createPost(channel.channelId, rootId, "a reply", emptyMap())
        // The reply must exist on the server, and the root's database row must count one comment.
        until("the reply") { serverPostOrNull("a reply") != null && dbPost(rootId)?.commentCount == 1 }
        assertEquals(rootId, serverPost("a reply").getLong("thread_id"))
        // Thread replies are kept out of the channel's list.
        assertTrue(channel.shown.none { it.message == "a reply" })
    }

    @Test
    fun reactsWithAnEmoji() {
        val postId = JSONObject(post("hello")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        channel.apiPresenter.setReaction(channel, postId, "smile")
        // `single` also checks that the post appears exactly once on screen.
        until("the reaction") { channel.shown.single { it.postId == postId }.reactionList.any { it.emojiName == "smile" } }
        // The server stores the reaction's emoji under `sticker_name`.
        assertEquals("smile", serverPost("hello").getJSONArray("reactions").getJSONObject(0).getString("sticker_name"))
    }

    @Test
    fun createsAVoteAndCastsOne() {
        post("hello")
        val channel = openGeneral()
        // Creates a vote titled "Lunch?" with two choices; the remaining arguments are passed as
        // false or null.
        channel.apiPresenter.sendCreateVote(channel.channelId, "Lunch?", listOf("pizza", "soup"), false, false, false, false, null)
        until("the vote") { channel.shown.any { it.isVote() && it.vote?.choiceList?.size == 2 } }
        // Throws unless exactly one vote is shown.
        val vote = channel.shown.single { it.isVote() }
        val soup = vote.vote!!.choiceList.single { it.text == "soup" }.id
        // `sendVote` returns a stream; `blockingFirst` waits for its first item, on the IO
        // dispatcher.
        runBlocking(Dispatchers.IO) { channel._accountManager.postEntry.sendVote(vote.postId, listOf(soup)).blockingFirst() }
        // The chosen choice's count must reach 1 on screen.
        until("the cast vote") { channel.shown.single { it.isVote() }.vote!!.choiceList.single { it.id == soup }.count == 1 }
        val alice = server.find("users", "alice").getInt("user_id")
        // The server's soup choice must list alice as its first voter.
        assertEquals(alice, serverPost("Lunch?").getJSONObject("props").getJSONObject("vote").getJSONArray("choices").objects().single { it.getString("text") == "soup" }.getJSONArray("voters").getInt(0))
    }

    @Test
    fun savesAPostInABookmarkFolder() {
        val postId = JSONObject(post("hello")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        // The folder id stays 0 until the callback delivers the real one.
        var folder = 0L
        channel.apiPresenter.createBookmark(channel, "Later", "blue") { folder = it }
        until("the folder") { folder > 0 }
        channel.apiPresenter.applyPostBookmark(channel, postId, listOf(folder))
        until("the saved post") { dbPost(postId)?.bookmarkIdList == listOf(folder) }
        val saved = server.state().getJSONArray("bookmarks").getJSONObject(0)
        // The server's first bookmark must have the returned id, the name "Later", and one saved
        // post.
        assertEquals(listOf(folder, "Later", 1), listOf(saved.getLong("bookmark_id"), saved.getString("name"), saved.getInt("post_count")))
    }

    @Test
    fun setsAReminderOnAPost() {
        val postId = JSONObject(post("hello")).getJSONObject("result").getLong("post_id")
        val channel = openGeneral()
        // One hour ahead: 3,600,000 ms.
        val at = System.currentTimeMillis() + 3_600_000
        channel.apiPresenter.setPostReminder(channel, postId, at)
        // The database row must hold exactly the time that was set.
        until("the reminder") { dbPost(postId)?.remindAt == at }
        // The server keys reminders as user id, a colon, then post id; for user 3 and post 17 the
        // key is "3:17".
        assertEquals(at, server.state().getJSONObject("reminders").getLong("${server.find("users", "alice").getInt("user_id")}:$postId"))
    }

    @Test
    fun schedulesAMessageThatIsSentWhenDue() {
        post("hello")
        val channel = openGeneral()
        var cronjob = 0
        // The message is due 8 s from now, well inside `until`'s 30 s limit; the callback hands
        // back the server's cronjob id.
        channel.apiPresenter.createSchedulePost(channel, channel.channelId, "see you", System.currentTimeMillis() + 8000) { cronjob = it }
        until("the schedule") { cronjob > 0 }
        // The server's first schedule must carry that cronjob id.
        assertEquals(cronjob, server.state().getJSONArray("schedules").getJSONObject(0).getInt("cronjob_id"))
        // When it comes due, the server sends the message and it shows in the channel.
        until("the scheduled message") { channel.shown.any { it.message == "see you" } }
    }
}
