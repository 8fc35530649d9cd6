/*
 * Drives a channel's dialogs and bottom sheets under Robolectric, against a per-test chat server
 * rule that each test seeds through admin or web API calls and later reads back through its JSON
 * state. Each test reaches a dialog the way a user would, by clicks, long presses or toolbar
 * items, then checks screenshots taken by TestSupport.shoot and the server's resulting state.
 * TestSupport.until polls for each expected result, because requests and list binding complete
 * after the click that starts them. Private helpers find a post by its message, press toolbar
 * items and alert buttons, long-press rows to reach the post sheet, dispatch raw touches and walk
 * Compose semantics for screens built without views.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.fragment.SearchFragment
import com.zalvono.dschat.ui.fragment.VoteDialogFragment
import com.zalvono.dschat.ui.fragment.VoteResultFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.AddVoteChoiceDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.views
import com.zalvono.dschat.webApi
import com.zalvono.dschat.widget.chip.ChipGroupInputView
import com.zalvono.dschat.widget.recyclerview.NoChildInterceptRecyclerView
import com.zalvono.dschat.window
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The dialogs and sheets a channel's posts and toolbar open, each opened as the user opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostDialogsTest {
    /**
     * A fresh server runs for each test, and every server-side assertion below reads its state()
     * JSON.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * single fails the test when no post or more than one post carries the message, so each test
     * keeps its messages, such as "Lunch?", unique.
     */
    private fun serverPost(message: String) = server.state().getJSONArray("posts").objects().single { it.getString("message") == message }


    /**
     * Takes the first Toolbar in the dialog's window and runs the item's action through
     * performIdentifierAction with no flags, as a tap on that item would.
     */
    private fun DialogFragment.menu(id: Int) = window.first<Toolbar>()!!.menu.performIdentifierAction(id, 0)

    /** Presses the positive button of the alert [owner] shows. */
    private fun confirm(owner: Fragment) = (TestSupport.fragment(owner.childFragmentManager, AlertSupportFragment::class.java).requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * A vote built in the composer with two options is cast for pizza, gains a third option from
     * the vote dialog and is closed through a confirming alert. Its card then opens the result
     * view instead of the vote dialog.
     */
    @Test
    fun voteMadeInTheComposerIsCastExtendedAndClosedFromItsCard() {
        val channel = TestSupport.openChannel(server)
        // input_plus opens the input action sheet, and its "Create vote" entry opens the vote
        // composer in the channel's child fragment manager.
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        TestSupport.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java).window.click("Create vote")
        val create = TestSupport.fragment(channel.childFragmentManager, CreateVoteDialogFragment::class.java)
        create.window.findViewById<EditText>(R.id.auto_complete_vote_title).setText("Lunch?")
        // The option rows appear only after the composer lays out its list, so the test waits for
        // exactly two name fields; zip then pairs them in on-screen order with "pizza" and "soup".
        TestSupport.until("two option fields") { create.window.views().filter { it.id == R.id.name }.count() == 2 }
        create.window.views().filter { it.id == R.id.name }.zip(sequenceOf("pizza", "soup")).forEach { (field, text) -> (field as EditText).setText(text) }
        create.window.findViewById<View>(R.id.advanced_setting).performClick()
        val advanced = TestSupport.fragment(create.childFragmentManager, VoteAdvancedSettingDialogFragment::class.java)
        // The advanced settings dialog lives in the composer's child fragment manager; after it is
        // dismissed, the composer's shot expects both the multiple-choice and the
        // others-add-option descriptions.
        advanced.window.findViewById<CompoundButton>(R.id.other_add_option).isChecked = true
        TestSupport.shoot(advanced.window, "vote-advanced-setting")
        advanced.dismiss()
        TestSupport.shoot(create.window, "create-vote-filled", "Lunch?", "pizza", "soup", "Vote allow multiple choosing, Vote allow others add option")
        // The composer's create item sends the vote, after which its card shows "Lunch?" in the
        // channel.
        create.menu(R.id.create)

        channel.requireView().click("Lunch?")
        val vote = TestSupport.fragment(channel.childFragmentManager, VoteDialogFragment::class.java)
        TestSupport.shoot(vote.window, "vote", "Lunch?", "pizza", "soup")
        vote.window.click("pizza")
        // Tapping a choice in the app votes as alice, so her server user_id is what pizza's voters
        // must hold.
        val alice = server.find("users", "alice").getInt("user_id")
        // The voters array is compared as a JSON string, so it must hold exactly one id: if
        // alice's id were 7, the expected text is "[7]".
        TestSupport.until("alice's vote") { choices().single { it.getString("text") == "pizza" }.getJSONArray("voters").toString() == "[$alice]" }

        // The add-option dialog is owned by the vote dialog, so it is looked up in that dialog's
        // child fragment manager.
        vote.window.findViewById<View>(R.id.add_option).performClick()
        val add = TestSupport.fragment(vote.childFragmentManager, AddVoteChoiceDialogFragment::class.java)
        add.window.findViewById<EditText>(R.id.name).setText("salad")
        (add.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.shoot(vote.window, "vote-added-option", "salad")
        // The server's choice list keeps creation order, so the added option must come last.
        assertEquals(listOf("pizza", "soup", "salad"), choices().map { it.getString("text") })

        // Closing asks for confirmation in an alert owned by the vote dialog, which confirm then
        // accepts.
        vote.menu(R.id.close)
        confirm(vote)
        // The server marks a closed vote with state "close" inside the post's props.vote.
        TestSupport.until("the closed vote") { serverPost("Lunch?").getJSONObject("props").getJSONObject("vote").getString("state") == "close" }
        TestSupport.until("the closed card") { channel.requireView().first<TextView> { it.text.toString() == "Vote closed" } != null }
        channel.requireView().click("Lunch?")
        // Once closed, tapping the card opens VoteResultFragment; the "1" expected in the shot is
        // pizza's single vote.
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, VoteResultFragment::class.java).window, "vote-result", "Lunch?", "pizza", "1")
    }

    /**
     * The vote is created, voted on by bob and closed entirely through the web API before the
     * channel opens. The app then only shows an already closed card.
     */
    @Test
    fun tapOnAChoicesVotersInTheVoteResultListsThem() {
        val general = server.find("channels", "general").getInt("channel_id")
        // Choices are sent as a JSON array string; the post id is then read back from server state
        // by message.
        server.webApi("alice", "SYNO.ChatPlus.Post.Vote", "create", "channel_ids" to "[$general]", "message" to "Lunch?", "choices" to """[{"text":"pizza"},{"text":"soup"}]""")
        val postId = serverPost("Lunch?").getLong("post_id")
        // Choice ids are assigned by the server, so pizza's id is read back from the post's props
        // before bob can vote for it.
        val pizza = choices().single { it.getString("text") == "pizza" }.getString("id")
        server.webApi("bob", "SYNO.ChatPlus.Post.Vote", "vote", "post_id" to "$postId", "choice_ids" to """["$pizza"]""")
        server.webApi("alice", "SYNO.ChatPlus.Post.Vote", "close", "post_id" to "$postId")
        val channel = TestSupport.openChannel(server)
        TestSupport.until("the closed card") { channel.requireView().first<TextView> { it.text.toString() == "Vote closed" } != null }
        channel.requireView().click("Lunch?")
        val result = TestSupport.fragment(channel.childFragmentManager, VoteResultFragment::class.java)
        tapVoters(result)
        // The voters list opens a member dialog in the result fragment's child manager, labelled
        // with bob's name and username.
        TestSupport.shoot(TestSupport.fragment(result.childFragmentManager, MemberDialogFragment::class.java).window, "vote-voters", "Bob (bob)")
    }

    /**
     * Same as the result case, but the vote stays open, so the tap happens inside
     * VoteDialogFragment.
     */
    @Test
    fun tapOnAChoicesVotersInAnOpenVoteListsThem() {
        val general = server.find("channels", "general").getInt("channel_id")
        // Here the post id comes straight from the create call's response instead of server state.
        val postId = server.webApi("alice", "SYNO.ChatPlus.Post.Vote", "create", "channel_ids" to "[$general]", "message" to "Lunch?", "choices" to """[{"text":"pizza"},{"text":"soup"}]""").getLong("post_id")
        val pizza = choices().single { it.getString("text") == "pizza" }.getString("id")
        server.webApi("bob", "SYNO.ChatPlus.Post.Vote", "vote", "post_id" to "$postId", "choice_ids" to """["$pizza"]""")
        val channel = TestSupport.openChannel(server)
        channel.requireView().click("Lunch?")
        val vote = TestSupport.fragment(channel.childFragmentManager, VoteDialogFragment::class.java)
        tapVoters(vote)
        TestSupport.shoot(TestSupport.fragment(vote.childFragmentManager, MemberDialogFragment::class.java).window, "open-vote-voters", "Bob (bob)")
    }

    /** Taps, as a finger does, the middle of the first voters' avatar list [vote] shows once it holds an avatar. */
    private fun tapVoters(vote: DialogFragment) {
        lateinit var voters: NoChildInterceptRecyclerView
        // Only a shown voters list with at least one child avatar counts; the lambda stores it in
        // voters before returning true.
        TestSupport.until("a choice's voters") { vote.window.first<NoChildInterceptRecyclerView> { it.isShown && it.childCount > 0 }?.also { voters = it } != null }
        // getLocationInWindow fills the array with the list's top-left corner in window
        // coordinates, which is the frame dispatchTouchEvent on the window expects.
        val at = IntArray(2).also(voters::getLocationInWindow)
        // For a list at (40, 300) that is 200 by 48 pixels, the tap lands at (140, 324), its
        // centre.
        val (x, y) = at[0] + voters.width / 2f to at[1] + voters.height / 2f
        val time = SystemClock.uptimeMillis()
        // Both events share the same down time and a meta state of 0, and each is recycled right
        // after the window has handled it.
        fun touch(action: Int, at: Long) = MotionEvent.obtain(time, at, action, x, y, 0).also { vote.window.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, time)
        // The up comes 50 ms after the down, far short of the long-press timeout, so the list sees
        // a plain tap.
        touch(MotionEvent.ACTION_UP, time + 50)
    }

    /**
     * bob creates the vote and closes it while alice has its dialog open. The open vote screen is
     * then expected to give way to the result screen without any tap.
     */
    @Test
    fun voteClosedByItsCreatorWhileItIsOpenShowsItsResults() {
        val general = server.find("channels", "general").getInt("channel_id")
        val postId = server.webApi("bob", "SYNO.ChatPlus.Post.Vote", "create", "channel_ids" to "[$general]", "message" to "Lunch?", "choices" to """[{"text":"pizza"},{"text":"soup"}]""").getLong("post_id")
        val channel = TestSupport.openChannel(server)
        channel.requireView().click("Lunch?")
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, VoteDialogFragment::class.java).window, "vote-open", "Lunch?", "pizza", "soup")
        server.webApi("bob", "SYNO.ChatPlus.Post.Vote", "close", "post_id" to "$postId")
        // No tap precedes this lookup: the close arriving from the server alone must bring up
        // VoteResultFragment.
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, VoteResultFragment::class.java).window, "vote-closed-result", "Lunch?", "pizza", "soup")
    }

    /** Long-presses the row showing [text] and picks the sheet's [button]; returns the [type] dialog it opens. */
    private fun <T : DialogFragment> pick(channel: ChannelFragment, text: String, button: Int, type: Class<T>): T {
        lateinit var row: View
        // channel.view may still be null on early polls, so the safe call lets until keep waiting.
        TestSupport.until("the row '$text'") { channel.view?.first<TextView> { it.text.toString() == text }?.also { row = it } != null }
        // Climbs from the text to the direct child of the RecyclerView, the row that takes the
        // long press. The text must sit inside a RecyclerView, or the climb reaches a parent that
        // is not a View.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performLongClick()
        // button is the id of an action in the post action sheet that the long press opens.
        TestSupport.fragment(channel.childFragmentManager, PostActionBottomSheetDialogFragment::class.java).window.findViewById<View>(button).performClick()
        // The chosen action must open its dialog in the channel's child fragment manager, where
        // the lookup runs.
        return TestSupport.fragment(channel.childFragmentManager, type)
    }

    @Test
    fun postSheetSelectsTextAndForwardsToAnotherChannel() {
        // bob posts "hello" to general, and alice joins random so the forward dialog can offer it
        // as a target.
        server.admin("post", """{"channel":"general","user":"bob","message":"hello"}""")
        server.admin("channel_member", """{"channel":"random","user":"alice"}""")
        val channel = TestSupport.openChannel(server)
        val select = pick(channel, "hello", R.id.select_text, TextSelectDialogFragment::class.java)
        assertTrue(select.window.findViewById<TextView>(R.id.textView).isTextSelectable)
        TestSupport.shoot(select.window, "select-text", "hello")
        select.dismiss()

        val forward = pick(channel, "hello", R.id.forward_message, ForwardDialogFragment::class.java)
        TestSupport.shoot(forward.window, "forward", "random")
        // The row is the channel name's parent, which also holds its type icon.
        val randomRow = forward.window.first<TextView> { it.text.toString() == "random" }!!.parent as View
        // createdFromResId records which drawable resource the icon was set from; random must show
        // the earth icon.
        assertEquals(R.drawable.icn_channel_type_earth_fill, shadowOf(randomRow.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
        forward.window.click("random")
        forward.menu(R.id.send)
        val random = server.find("channels", "random").getInt("channel_id")
        // Forwarding copies the message into random, so the test waits for a post there with the
        // same text.
        TestSupport.until("the forwarded post") { server.state().getJSONArray("posts").objects().any { it.getInt("channel_id") == random && it.getString("message") == "hello" } }
    }

    /**
     * A hashtag added through the post sheet is stored on the post. Tapping it searches posts
     * carrying it, and advanced search offers it again once its chip is reset.
     */
    @Test
    fun hashtagAddedFromThePostSheetSearchesItsPosts() {
        server.admin("post", """{"channel":"general","user":"bob","message":"hello"}""")
        val channel = TestSupport.openChannel(server)
        val tag = pick(channel, "hello", R.id.hashtag, HashtagDialogFragment::class.java)
        tag.window.findViewById<EditText>(R.id.hashtag).setText("news")
        tag.menu(R.id.done)
        // The added tag goes into the post's hashtags_additional, which must then hold exactly one
        // entry.
        TestSupport.until("the hashtag on the server") { serverPost("hello").getJSONArray("hashtags_additional").length() == 1 }

        // The added tag is shown on the post as "#news", and tapping it opens the hashtag sheet.
        channel.requireView().click("#news")
        val sheet = TestSupport.fragment(channel.childFragmentManager, HashtagActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "hashtag-sheet", "#news", "Created by Alice")
        sheet.window.findViewById<View>(R.id.search).performClick()
        // Search replaces the activity's list pane, so it is found in the activity's fragment
        // manager and not the channel's.
        val main = channel.requireActivity().supportFragmentManager
        TestSupport.until("the search screen") { main.findFragmentById(R.id.list_pane) is SearchFragment }
        val search = main.findFragmentById(R.id.list_pane) as SearchFragment
        TestSupport.until("the tagged post found") { search.view?.first<TextView> { it.text.toString() == "hello" } != null }
        search.requireView().first<Toolbar>()!!.menu.performIdentifierAction(R.id.advanced, 0)
        val advanced = TestSupport.fragment(search.childFragmentManager, AdvancedSearchDialogFragment::class.java)
        TestSupport.shoot(advanced.window, "advanced-search", "#news", "general (General team)")
        advanced.window.findViewById<View>(R.id.btn_reset).performClick()   // the chip goes, so the hashtag field offers the tag again
        // Typing "ne" into the hashtag chip field starts the tag suggestions.
        val hashtag = advanced.window.findViewById<ChipGroupInputView>(R.id.chip_group_hashtag).autoCompleteTextView.apply { append("ne") }
        TestSupport.until("the tag offered") { hashtag.adapter.count == 1 }
        // getView with a null convertView inflates a fresh row, and its name must read "#news".
        assertEquals("#news", hashtag.adapter.getView(0, null, advanced.window as ViewGroup).findViewById<TextView>(R.id.name).text.toString())
    }

    /** Bob calls the web API [api] [method] with [params] (JSON values), as his own client would. */
    private fun bobCalls(api: String, method: String, vararg params: Pair<String, String>) {
        // Logs in with bob's account and password, takes the session id from data.sid, and sends
        // it as _sid on the call.
        val base = "webapi/entry.cgi"
        val sid = JSONObject(server.read("$base?api=SYNO.API.Auth&method=login&version=6&account=bob&passwd=bob-pass")).getJSONObject("data").getString("sid")
        // Each value is URL-encoded and appended as "&key=value", so "name" to "\"Standup\""
        // becomes "&name=%22Standup%22".
        val query = params.joinToString("") { (k, v) -> "&$k=" + URLEncoder.encode(v, "UTF-8") }
        // The call must report success; bob's session is not shared with the app's own login.
        assertTrue(JSONObject(server.read("$base?api=$api&method=$method&version=1&_sid=$sid$query")).getBoolean("success"))
    }

    /** The Compose nodes under [root] (no Compose test library here: read through the views' semantics). */
    private fun composeNodes(root: View): List<SemanticsNode> = root.views().filterIsInstance<ViewRootForTest>().flatMap { compose ->
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        // Preorder walk from each Compose root's unmerged semantics tree, so a text node and its
        // clickable parent are separate nodes.
        walk(compose.semanticsOwner.unmergedRootSemanticsNode)
    }.toList()

    /**
     * Nodes without a Text property give an empty list rather than null.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * A thread is seeded with an admin post and a reply, and a meeting link is created as bob. The
     * toolbar's threads item then lists the thread, and its meeting item lists the room, which
     * starts a meeting page.
     */
    @Test
    fun toolbarListsTheChannelsThreadsAndMeetingRooms() {
        // The root post's id is read from the admin response so the reply can name it as its
        // thread_id.
        val root = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"hello"}""")).getJSONObject("result").getLong("post_id")
        server.admin("post", """{"channel":"general","user":"bob","message":"a reply","thread_id":$root}""")
        val general = server.find("channels", "general").getInt("channel_id")
        // The notification, microphone and camera permissions are granted up front, before the
        // meeting is started.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The webhook's extra_data is itself a JSON string holding general's channel_id, hence the
        // escaped quotes nested inside the JSON value.
        bobCalls("SYNO.Meet.Service.Link", "get_create_link", "name" to "\"Standup\"", "webhook" to """{"id":1,"extra_data":"{\"channel_id\":$general}"}""")
        val channel = TestSupport.openChannel(server)
        val toolbar = channel.requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.threads, 0)
        val threads = TestSupport.fragment(channel.childFragmentManager, ThreadsDialogFragment::class.java)
        TestSupport.shoot(threads.window, "threads", "hello", "a reply")
        // Tapping the thread card opens its comments in the threads dialog's child fragment
        // manager.
        threads.window.findViewById<View>(R.id.layout_card).performClick()
        TestSupport.shoot(TestSupport.fragment(threads.childFragmentManager, CommentDialogFragment::class.java).window, "thread", "hello", "a reply")
        threads.dismiss()

        toolbar.menu.performIdentifierAction(R.id.start_meeting, 0)
        val rooms = TestSupport.fragment(channel.childFragmentManager, MeetingRoomListDialogFragment::class.java)
        TestSupport.shoot(rooms.window, "meeting-rooms")
        var standup: SemanticsNode? = null
        // The room list is Compose, so the test polls its semantics nodes until one carries the
        // text "Standup".
        TestSupport.until("the room listed") { standup = composeNodes(rooms.window).firstOrNull { "Standup" in it.texts() }; standup != null }
        // The text node itself need not be clickable, so the test climbs its parents to the first
        // node with an OnClick action and invokes it.
        generateSequence(standup) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        // Starting the room adds exactly one post of type "meet", whose props give the meeting id
        // the page must load.
        val room = server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getJSONObject("props").getJSONObject("meet").getString("meeting_id")
        val meeting = TestSupport.activity(StartMeetingActivity::class.java)
        TestSupport.waitFor("the meeting page") { shadowOf(meeting.findViewById<WebView>(R.id.web_view)).lastLoadedUrl?.contains("/meet/$room") == true }
    }

    @Test
    fun failedPostOffersResendAndIsDeletedFromItsSheet() {
        val channel = TestSupport.openChannel(server)
        // With the server stopped, the send fails and the post stays in the list marked as failed.
        server.stop()   // the server goes away: the next message fails
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("are you there?")
        channel.requireView().findViewById<View>(R.id.input_send).performClick()
        TestSupport.until("the failed post") { channel.posts().any { it.message == "are you there?" && it.isFailed() } }
        // Tapping a failed post opens the resend sheet instead of the post action sheet.
        channel.requireView().click("are you there?")
        val sheet = TestSupport.fragment(channel.childFragmentManager, ResendPostActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "resend-sheet", "are you there?")
        sheet.window.findViewById<View>(R.id.delete).performClick()
        // Delete asks for confirmation in an alert owned by the channel fragment, not by the
        // sheet.
        confirm(channel)
        TestSupport.until("the failed post gone") { channel.posts().none { it.message == "are you there?" } }
    }

    /**
     * Reads the posts the channel's adapter currently holds, or an empty list while no adapter is
     * set.
     */
    private fun ChannelFragment.posts() = _adapter?.postCompoundList.orEmpty().map { it.compound.post }

    /**
     * Re-reads the vote's choices from server state on each call, so polling sees updates.
     */
    private fun choices() = serverPost("Lunch?").getJSONObject("props").getJSONObject("vote").getJSONArray("choices").objects()
}
