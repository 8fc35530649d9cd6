package com.zalvono.dschat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the screen tests share: the main screen after sign-in, the texts a screen shows, its PNG. */
object ScreenShots {
    fun openMain(server: ChatServerStandIn): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn(server)).setup().get()

    /** Builds and shows the [type] activity that the app started (waiting for its start), as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        TestSupport.waitFor("${type.simpleName} started") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = generateSequence { shadowOf(from).nextStartedActivity }.lastOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun shoot(activity: Activity, name: String): List<String> = shoot(activity.window.decorView, name)

    fun shoot(dialog: DialogFragment, name: String): List<String> = shoot(dialog.requireDialog(), name)

    fun shoot(dialog: Dialog, name: String): List<String> = shoot(dialog.window!!.decorView, name)

    /** Saves [view] as target/screenshots/[name].png and returns the texts it shows. */
    fun shoot(view: View, name: String): List<String> {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts(view).also { println("screen $name: $it") }
    }
}
