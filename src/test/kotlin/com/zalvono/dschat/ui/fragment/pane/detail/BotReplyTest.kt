package com.zalvono.dschat.ui.fragment.pane.detail

import android.view.View
import android.widget.EditText
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chatbot's answer, pushed over the socket while its conversation is open, shows in the open channel. */
@RunWith(RobolectricTestRunner::class)
class BotReplyTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun botAnswerShowsLiveInTheOpenConversation() {
        val bot = JSONObject(server.admin("channel", """{"type":"chatbot","creator":"alice","members":["alice","echobot"]}""")).getJSONObject("result")
        val main = TestSupport.openMain(server) { putExtra("channel_id", bot.getInt("channel_id")) }
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        TestSupport.until("the conversation") { channel.view != null && channel._adapter != null }
        // The answer comes only over the socket, so it must be up before the message goes.
        TestSupport.socketUp(server)
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("hi there")
        channel.requireView().findViewById<View>(R.id.input_send).performClick()
        TestSupport.until("the bot's answer in the list") { channel._adapter!!.postCompoundList.any { it.compound.post.message == "echo: hi there" } }
    }
}
