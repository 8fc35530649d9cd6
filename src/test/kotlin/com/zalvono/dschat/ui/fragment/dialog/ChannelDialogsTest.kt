package com.zalvono.dschat.ui.fragment.dialog

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.Opened
import com.zalvono.dschat.Opened.window
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J14-J19/J26: the dialogs and sheets a channel opens (toolbar, a post's long press, the composer's "+"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelDialogsTest {
    @get:Rule
    val server = ChatServerStandIn()

    /** The general channel, opened as a notification opens it, with a post of bob's. */
    private fun openChannel(): ChannelFragment {
        server.admin("post", """{"channel":"general","user":"bob","message":"hello from bob"}""")
        val main = Screens.openMain(server) { putExtra("channel_id", 1) }
        return Opened.fragment(main.supportFragmentManager, ChannelFragment::class.java)
    }

    private fun ChannelFragment.menu(id: Int) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        TestSupport.waitFor("the channel's menu") { toolbar.menu.findItem(id)?.isVisible == true }
        toolbar.menu.performIdentifierAction(id, 0)
    }

    private fun ChannelFragment.postActions(): PostActionBottomSheetDialogFragment {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        var item: View? = null
        TestSupport.waitFor("bob's post") {
            item = (0 until list.childCount).map(list::getChildAt).firstOrNull { "hello from bob" in Screens.texts(it) }
            item != null
        }
        item!!.performLongClick()
        return Opened.fragment(childFragmentManager, PostActionBottomSheetDialogFragment::class.java)
    }

    private fun View.click(text: String) {
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var target: View? = null
        TestSupport.waitFor("'$text'") { target = find(this); target != null }
        generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun channelSettingsOfferStarMuteAndMembers() {
        val channel = openChannel()
        channel.menu(R.id.setting)
        Screens.shoot(Opened.fragment(channel.childFragmentManager, ChannelSettingDialogFragment::class.java).window, "channel-settings", "general")
    }

    @Test
    fun membersListTheChannelsMembers() {
        val channel = openChannel()
        channel.menu(R.id.members)
        Screens.shoot(Opened.fragment(channel.childFragmentManager, MemberDialogFragment::class.java).window, "channel-members", "Alice", "bob")
    }

    @Test
    fun aPostsLongPressOffersItsActions() {
        Screens.shoot(openChannel().postActions().window, "post-actions", "Reply", "Copy text")
    }

    @Test
    fun reactionOpensTheEmojiPicker() {
        val channel = openChannel()
        channel.postActions().window.click("Reaction")
        Screens.shoot(Opened.fragment(channel.childFragmentManager, ReactionDialogFragment::class.java).window, "reaction-picker")
    }

    @Test
    fun remindOpensTheReminderPicker() {
        val channel = openChannel()
        channel.postActions().window.click("Remind me")
        Screens.shoot(Opened.fragment(channel.childFragmentManager, CreateReminderDialogFragment::class.java).window, "reminder-picker")
    }

    @Test
    fun bookmarkOpensTheBookmarkPicker() {
        val channel = openChannel()
        channel.postActions().window.click("Bookmark")
        Screens.shoot(Opened.fragment(channel.childFragmentManager, ApplyPostBookmarkDialogFragment::class.java).window, "bookmark-picker")
    }

    @Test
    fun composerPlusOpensVoteCreation() {
        val channel = openChannel()
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        val sheet = Opened.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java)
        Screens.shoot(sheet.window, "composer-plus")
        sheet.window.click("Create vote")
        Screens.shoot(Opened.fragment(channel.childFragmentManager, CreateVoteDialogFragment::class.java).window, "create-vote")
    }

    @Test
    fun composerPlusOpensMessageScheduling() {
        val channel = openChannel()
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        Opened.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java).window.click("Schedule message")
        Screens.shoot(Opened.fragment(channel.childFragmentManager, CreateSchedulePostDialogFragment::class.java).window, "schedule-message")
    }
}
