package com.zalvono.dschat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What a screen opens, as the system would show it: the activity the app started, a dialog it showed. */
object Opened {
    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Builds the [type] activity once the app has started it (timers run meanwhile). */
    fun <T : Activity> activity(type: Class<T>): T {
        var intent: Intent? = null
        val instrumentation = shadowOf(TestSupport.app)
        TestSupport.waitFor("${type.simpleName} started") {
            step()
            intent = generateSequence { instrumentation.nextStartedActivity }.lastOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The [type] fragment once it is resumed (a dialog: once it shows) anywhere in [manager]'s tree. */
    fun <T : Fragment> fragment(manager: FragmentManager, type: Class<T>): T {
        fun find(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { if (it.isAdded) find(it.childFragmentManager) else null }
        var found: Fragment? = null
        TestSupport.waitFor("${type.simpleName} shown") {
            step()
            found = find(manager)
            found?.isResumed == true && (found as? DialogFragment)?.dialog?.isShowing != false
        }
        return type.cast(found)!!
    }

    /** The window a dialog fragment shows. */
    val DialogFragment.window: View get() = requireDialog().window!!.decorView
}
