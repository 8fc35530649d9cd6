package com.zalvono.dschat.ui.activity.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J30: text shared into the app (ACTION_SEND) goes through the upload screen to the share screen, which lists the channels and posts it to the one picked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun sharedTextIsPostedToThePickedChannel() {
        TestSupport.openMain(server)
        val send = Intent(Intent.ACTION_SEND).setClass(TestSupport.app, SharePreloadActivity::class.java)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
        val preload = Robolectric.buildActivity(SharePreloadActivity::class.java, send).setup().get()
        TestSupport.shoot(preload.window.decorView, "share-preload")
        TestSupport.waitFor("the share screen") { shadowOf(preload).peekNextStartedActivity() != null }
        val next = shadowOf(preload).nextStartedActivity
        assertEquals(ShareExtensionActivity::class.java.name, next.component?.className)
        val share = Robolectric.buildActivity(ShareExtensionActivity::class.java, next).setup().get()
        TestSupport.shoot(share.window.decorView, "share", "look at this", "general")
        val row = share.window.decorView.first<TextView> { it.text.toString() == "general" }!!
        generateSequence<View>(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        TestSupport.until("the send item") { share.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.send)?.isEnabled == true }
        share.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.send, 0)
        TestSupport.until("the shared post in general") {
            server.state().getJSONArray("posts").objects().any { it.getInt("channel_id") == 1 && it.getString("message") == "look at this" }
        }
    }
}
