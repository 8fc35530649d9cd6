package com.zalvono.dschat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import java.io.File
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

    /** The texts [view] shows (visible text views, depth first). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits until [view] shows [text], saves its PNG as target/screenshots/[name].png and returns its texts. */
    fun shoot(view: View, name: String, vararg text: String): List<String> {
        TestSupport.waitFor("$name showing ${text.toList()}") { texts(view).containsAll(text.toList()) }
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts(view).also { println("screen $name: $it") }
    }
}
