/*
 * Covers the add menus of MainActivity: joining a team, starting a direct chat with a picked user
 * and adding a chatbot whose slash command is then run. It also covers starring and muting a
 * channel from its settings. Every test ends by checking the server's state. Most tests build the
 * activity through main(), which signs in and waits for the unique sync work to succeed first.
 * Dialogs are reached with open and rows found with row. channel() and openChannelId() report
 * which channel the detail pane shows.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Join teams and channels, start conversations, chatbots, and channel settings and members. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    @get:Rule val server = ChatServerStandIn()

    /**
     * Signs in, waits for the unique work SyncWorkerFetchData to report SUCCEEDED, and only then
     * builds MainActivity. This way the fetched data is in place before any dialog opens.
     */
    private fun main(): MainActivity {
        val intent = TestSupport.signIn(server)
        val work = androidx.work.WorkManager.getInstance(TestSupport.app)
        // get() blocks on the future of work infos, and the check passes once any of them has
        // succeeded.
        TestSupport.waitFor("the sync") { work.getWorkInfosForUniqueWork("SyncWorkerFetchData").get().any { it.state == androidx.work.WorkInfo.State.SUCCEEDED } }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Opens the toolbar "+" entry [item] and returns the dialog it shows, once it is drawn. */
    private inline fun <reified T : DialogFragment> MainActivity.open(item: Int): T {
        // Reified so the dialog class can be matched with filterIsInstance. After the menu click
        // it waits until an instance of that class has a view and returns the first one.
        shadowOf(this).clickMenuItem(item)
        waitFor("the ${T::class.simpleName}") { supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view != null }
        return supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /** The channel the detail pane shows. */
    private fun MainActivity.channel() = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<ChannelFragment>().firstOrNull()
    /**
     * The channelId of the ChannelFragment found one level down in the top fragments' child
     * managers, or null while no channel is open. Tests wait for it to turn non-null.
     */
    private fun MainActivity.openChannelId() = channel()?.channelId

    /** The row showing [name] in [dialog], once listed. */
    private fun row(dialog: DialogFragment, name: String): View {
        // Matches a TextView whose whole text equals name and returns its parent, the row that
        // holds the action buttons. The lookup after the wait repeats the one inside it.
        waitFor("$name in the list") { dialog.requireView().first<TextView> { it.text.toString() == name } != null }
        return dialog.requireView().first<TextView> { it.text.toString() == name }!!.parent as View
    }

    @Test
    fun joinsATeamFromTheTeamList() {
        // The team has only admin as a member, so alice has to join it.
        server.admin("team", """{"name":"Open team","creator":"admin","members":["admin"]}""")
        val main = main()
        val dialog = main.open<AddTeamDialogFragment>(R.id.add_team)
        row(dialog, "Open team").findViewById<View>(R.id.action_join).performClick()
        val alice = server.find("users", "alice").getInt("user_id").toString()
        // Alice's membership is checked by her user id as a string among the team's member keys.
        waitFor("alice in the team") { server.find("teams", "Open team").getJSONObject("members").has(alice) }
        // Then the dialog closes, opening the team's general channel if the socket has brought it already (a race).
        TestSupport.until("the dialog closed") { !dialog.isAdded }
    }

    @Test
    fun startsADirectChatWithAPickedUser() {
        val main = main()
        val dialog = main.open<AddConversationDialogFragment>(R.id.add_conversation)
        val input = dialog.requireView().first<AutoCompleteTextView>()!!
        input.setText("Bob")
        TestSupport.until("Bob offered") { input.adapter.count > 0 }
        // The user taps Bob's row in the drop-down.
        val row = (0 until input.adapter.count).first { input.adapter.getItem(it).toString().contains("(bob)") }
        // A throwaway ListView carrying the field's adapter takes the place of the drop-down the
        // listener expects.
        input.onItemClickListener.onItemClick(ListView(main).apply { adapter = input.adapter }, null, row, 0)
        val chat = dialog.requireView().first<Toolbar>()!!.menu.findItem(R.id.chat)
        // Waits for the chat action to become enabled after the pick, and performs it only after
        // that.
        TestSupport.until("the chat action") { chat.isEnabled }
        dialog.requireView().first<Toolbar>()!!.menu.performIdentifierAction(R.id.chat, 0)

        val bob = server.find("users", "bob").getInt("user_id").toString()
        val alice = server.find("users", "alice").getInt("user_id").toString()
        TestSupport.until("the direct chat opened") { main.openChannelId() != null }
        // single requires exactly one anonymous channel on the server, the one just made. Its
        // member keys must be exactly alice's and bob's ids.
        val dm = server.state().getJSONArray("channels").objects().single { it.getString("type") == "anonymous" }
        assertEquals(setOf(alice, bob), dm.getJSONObject("members").keys().asSequence().toSet())
        // The detail pane must show that same channel.
        assertEquals(dm.getInt("channel_id"), main.openChannelId())
    }

    @Test
    fun addsTheChatbotAndRunsItsSlashCommand() {
        val main = main()
        val dialog = main.open<AddChatbotDialogFragment>(R.id.add_bot)
        // Adding Echo bot opens a conversation with it, and that conversation's server record must
        // be of type chatbot.
        row(dialog, "Echo bot").findViewById<View>(R.id.action_add).performClick()
        TestSupport.until("the bot conversation opened") { main.channel()?.view != null }
        val channel = main.channel()!!
        val bot = server.find("users", "echobot").getInt("user_id")
        assertEquals("chatbot", server.state().getJSONArray("channels").objects().single { it.getInt("channel_id") == channel.channelId }.getString("type"))

        // /echo hello is sent as a slash command. The bot must answer with the post "hello" in the
        // same channel.
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("/echo hello")
        channel.requireView().findViewById<View>(R.id.input_send).performClick()
        TestSupport.until("the bot's answer") {
            // The answer is matched by the bot's creator_id, its text and the channel, so a
            // message alice sent herself would not count.
            server.state().getJSONArray("posts").objects().any { it.getInt("creator_id") == bot && it.getString("message") == "hello" && it.getInt("channel_id") == channel.channelId }
        }
    }

    @Test
    fun starsAndMutesAChannelFromItsSettings() {
        val general = server.find("channels", "general").getInt("channel_id")
        // Putting channel_id in the sign-in intent makes MainActivity open general directly. This
        // test does not use main() or its sync wait.
        val intent = TestSupport.signIn(server).putExtra("channel_id", general)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The channel of the intent opens once the privacy consent is answered.
        (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment)
            .requireView().findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        // Waits until the detail pane's title reads general, which means the channel from the
        // intent is open.
        TestSupport.until("the channel") { main.channel()?.view?.findViewById<TextView>(R.id.title)?.text == "general" }
        val channel = main.channel()!!
        // Tapping the channel title opens ChannelSettingDialogFragment on the channel's child
        // fragment manager.
        channel.requireView().findViewById<View>(R.id.title).performClick()
        TestSupport.until("the channel settings") { channel.childFragmentManager.fragments.filterIsInstance<ChannelSettingDialogFragment>().firstOrNull()?.view != null }
        val settingsDialog = channel.childFragmentManager.fragments.filterIsInstance<ChannelSettingDialogFragment>().first()
        val settings = settingsDialog.requireView()

        val alice = server.find("users", "alice").getInt("user_id").toString()
        // Re-reads alice's membership in general from the server on every call, so the waits below
        // see fresh state.
        fun me() = server.find("channels", "general").getJSONObject("members").getJSONObject(alice)
        // Waits for the settings to show the channel's name before the star and mute are clicked.
        TestSupport.until("the channel's settings shown") { settings.findViewById<TextView>(R.id.name).text == "general" }
        settings.findViewById<View>(R.id.star).performClick()
        TestSupport.until("the star on the server") { me().getBoolean("is_star") }
        settings.findViewById<View>(R.id.mute).performClick()
        TestSupport.until("the mute on the server") { me().getJSONObject("preferences").getBoolean("notification_mute") }

    }
}
