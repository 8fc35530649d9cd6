package com.zalvono.dschat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.RoutingActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app starts from its manifest (App, the Dagger graph, RoutingActivity), routes to the
 * login portal, signs in through its own login screen against the server stand-in, and with the
 * saved login routes to the main screen. Each screen reached is reported and saved as a PNG
 * (target/screenshots); the README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val server = ChatServerStandIn()

    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    /** RoutingActivity keeps its splash on screen until it routes, so it is created but not drawn. */
    private fun route(): Intent {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).create().get()
        mainLooper.idleFor(Duration.ofSeconds(1))
        return shadowOf(routing).nextStartedActivity
    }

    private fun report(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("app start: ${activity.javaClass.simpleName} shows \"${activity.title}\" -> ${file.path}")
    }

    @Test
    fun routesToTheLoginPortalWithoutASavedLogin() {
        val next = route()
        assertEquals(ChatLoginPortalActivity::class.java.name, next.component?.className)
        report(Robolectric.buildActivity(ChatLoginPortalActivity::class.java, next).setup().get(), "login-portal")
    }

    @Test
    fun signsInThenRoutesToTheMainScreen() {
        TestSupport.signInSynced(server)

        val next = route()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        mainLooper.idleFor(Duration.ofSeconds(2))
        report(main, "main")
        // as a user would: agree to the privacy statement, then see what the main screen shows
        dialogs(main).firstNotNullOfOrNull { it.window.findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree) }?.performClick()
        mainLooper.idleFor(Duration.ofSeconds(2))
        val refused = main.getString(R.string.alert_not_support_http_login_title)
        assertFalse("the main screen shows \"$refused\"", dialogs(main).any { refused in TestSupport.texts(it.window) })
    }

    /** The dialogs [activity] shows, each reported with its texts. */
    private fun dialogs(activity: MainActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
        .onEach { println("app start: ${activity.javaClass.simpleName} shows the dialog ${TestSupport.texts(it.window)}") }
}
