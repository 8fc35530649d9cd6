package com.zalvono.dschat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import android.os.Looper
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric

/** What the screen tests share: opening the main screen as after sign-in, a view tree's texts, its PNG. */
object Screens {
    /** Signs [account] in, opens MainActivity with the intent the sign-in starts (plus [extras]) and accepts the privacy statement. */
    fun openMain(server: ChatServerStandIn, account: String = "alice", extras: Intent.() -> Unit = {}): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server, account).apply(extras)).setup().get()
        lateinit var gdpr: DialogFragment
        TestSupport.waitFor("the privacy statement") {
            (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as DialogFragment?)?.also { gdpr = it } != null
        }
        gdpr.requireView().findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        return main
    }

    /** Waits with the main looper's clock running (screens debounce their updates and animate). */
    fun until(what: String, done: () -> Boolean) =
        TestSupport.waitFor(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    /** Waits for a fragment of [type] anywhere in [activity] (child fragments included). */
    fun <F : Fragment> fragment(activity: FragmentActivity, type: Class<F>): F {
        fun find(fragments: List<Fragment>): F? = fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager.fragments) }
        lateinit var found: F
        until(type.simpleName) { find(activity.supportFragmentManager.fragments)?.also { found = it } != null }
        return found
    }

    /** The texts [view] shows (visible text views, depth first). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws frames of [view] until it shows [text], saves the last as target/screenshots/[name].png and returns its texts. */
    fun shoot(view: View, name: String, vararg text: String): List<String> {
        fun frame() = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }   // drawing also runs the views' scroll animations (drawer, panes)
        runCatching { until(name) { frame(); texts(view).containsAll(text.toList()) } }
            .onFailure { throw AssertionError("$name shows ${texts(view)}, not all of ${text.toList()}") }
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { frame().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts(view).also { println("screen $name: $it") }
    }
}
