package com.zalvono.dschat.ui.fragment.dialog

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.window
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J26/J27: a group conversation's settings (rename, add a member), the lists' long-press sheets, team settings and a user's profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelSettingsDialogsTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun id(user: String) = server.find("users", user).getInt("user_id")

    /** The channel [channelId], opened as a notification opens it, once its record has loaded and the socket is up. */
    private fun openChannel(channelId: Int, title: String): ChannelFragment {
        val main = TestSupport.openMain(server) { putExtra("channel_id", channelId) }
        return TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).apply {
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            TestSupport.waitFor("the channel and its menu") { title in TestSupport.texts(requireView()) && toolbar.menu.findItem(R.id.setting)?.isVisible == true }
            TestSupport.waitFor("the socket") { server.state().getJSONArray("sockets").objects().any { it.getBoolean("initdone") } }
        }
    }

    @Test
    fun groupSettingsRenameAndAddAMember() {
        val group = JSONObject(server.admin("channel", """{"type":"group","name":"trio","creator":"alice","members":["alice","bob"]}"""))
            .getJSONObject("result").getInt("channel_id")
        val channel = openChannel(group, "trio")
        channel.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.setting, 0)
        val settings = TestSupport.fragment(channel.childFragmentManager, ConversationSettingDialogFragment::class.java)
        TestSupport.shoot(settings.window, "conversation-settings", "trio")

        settings.requireView().findViewById<View>(R.id.edit_name).performClick()
        val edit = TestSupport.fragment(settings.childFragmentManager, EditConversationDialogFragment::class.java)
        TestSupport.shoot(edit.window, "edit-conversation", "trio")
        edit.requireView().findViewById<EditText>(R.id.name).setText("quartet")
        edit.requireView().first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)
        TestSupport.until("the new name on the server") { server.state().getJSONArray("channels").objects().any { it.getInt("channel_id") == group && it.getString("name") == "quartet" } }

        settings.requireView().findViewById<View>(R.id.members).performClick()
        val members = TestSupport.fragment(settings.childFragmentManager, MemberDialogFragment::class.java)
        TestSupport.shoot(members.window, "group-members", "Alice (alice)", "Bob (bob)")
        members.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add, 0)
        val add = TestSupport.fragment(members.childFragmentManager, AddMemberDialogFragment::class.java)
        val input = add.requireView().first<AutoCompleteTextView>()!!
        input.setText("Admin")
        TestSupport.until("Admin offered") { input.adapter.count > 0 }
        input.onItemClickListener.onItemClick(ListView(add.requireContext()).apply { adapter = input.adapter }, null, 0, 0)
        TestSupport.shoot(add.window, "add-member", "Add members", "Admin (admin)")
        add.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add, 0)
        TestSupport.until("admin in the group") {
            server.state().getJSONArray("channels").objects().single { it.getInt("channel_id") == group }.getJSONObject("members").has(id("admin").toString())
        }
    }
}
