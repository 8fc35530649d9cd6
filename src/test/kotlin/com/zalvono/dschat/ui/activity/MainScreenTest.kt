package com.zalvono.dschat.ui.activity

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
import com.zalvono.dschat.TestSupport
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    @get:Rule
    val server = ChatServerStandIn()

    fun settle() = repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(300) }

    @Test
    fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        server.admin("post", """{"channel":"general","user":"bob","message":"hello from bob"}""")
        val intent = TestSupport.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        val nav = main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar)
        for (id in listOf(R.id.list_conversation, R.id.list_notification, R.id.list_collection, R.id.list_team)) {
            nav.selectedItemId = id
            settle()
            if (id == R.id.list_team) runCatching { TestSupport.waitFor("teams") { "General team" in Screens.texts(main.window.decorView) } }
            println("TEXTS $id " + Screens.texts(main.window.decorView))
            Screens.shoot(main.window.decorView, "x-main-$id")
        }
        val ch = Robolectric.buildActivity(MainActivity::class.java, android.content.Intent(intent).putExtra("channel_id", 1)).setup().get()
        settle()
        println("FRAGS " + ch.supportFragmentManager.fragments)
        (ch.supportFragmentManager.findFragmentByTag(com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment.TAG) as androidx.fragment.app.DialogFragment)
            .requireView().findViewById<android.view.View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        settle()
        println("FRAGS " + ch.supportFragmentManager.fragments)
        println("TEXTS channel " + Screens.texts(ch.window.decorView))
        Screens.shoot(ch.window.decorView, "x-channel")
    }
}
