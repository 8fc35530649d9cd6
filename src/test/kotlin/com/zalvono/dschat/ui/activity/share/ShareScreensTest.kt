package com.zalvono.dschat.ui.activity.share

import android.content.Intent
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J30: text shared into the app (ACTION_SEND) goes through the upload screen to the share screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun sharedTextOpensTheShareScreen() {
        TestSupport.openMain(server)
        val send = Intent(Intent.ACTION_SEND).setClass(TestSupport.app, SharePreloadActivity::class.java)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
        val preload = Robolectric.buildActivity(SharePreloadActivity::class.java, send).setup().get()
        TestSupport.shoot(preload.window.decorView, "share-preload")
        TestSupport.waitFor("the share screen") { shadowOf(preload).peekNextStartedActivity() != null }
        val next = shadowOf(preload).nextStartedActivity
        assertEquals(ShareExtensionActivity::class.java.name, next.component?.className)
        val share = Robolectric.buildActivity(ShareExtensionActivity::class.java, next).setup().get()
        TestSupport.shoot(share.window.decorView, "share", "look at this")
    }
}
