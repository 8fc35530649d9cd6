/*
 * Wraps FragmentManager transactions for adding, replacing and stacking fragments and for
 * dismissing dialogs. Each helper builds its own transaction and calls commit(), so the change
 * runs later rather than immediately.
 */
package com.zalvono.dschat.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.tryDismiss
import kotlin.jvm.JvmStatic

object FragmentUtil {
    @JvmStatic
    fun safeDismiss(dialogFragment: DialogFragment) {
        dialogFragment.tryDismiss()
    }

    @JvmStatic
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(frameId, fragment)
        // With a back-stack entry, pressing Back pops this add and removes the fragment.
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        val transaction = fragmentManager.beginTransaction()
        // No back-stack entry is added, so Back does not bring back the replaced fragment.
        transaction.replace(frameId, fragment)
        transaction.commit()
    }

    @JvmStatic
    fun setupStackedFragments(fragmentManager: FragmentManager, frameId: Int, vararg fragments: Fragment) {
        // An empty vararg throws IllegalArgumentException before any transaction starts.
        if (fragments.isEmpty()) {
            throw IllegalArgumentException("At least one fragment is required")
        }

        // Add the first fragment
        fragmentManager.beginTransaction()
            .add(frameId, fragments[0])
            .commit()

        // Add remaining fragments to back stack
        for (i in 1 until fragments.size) {
            // Each later fragment replaces the one before it in a separate transaction named by
            // its class. For A, B, C, the screen shows C, and Back goes to B and then to A; the
            // first fragment is not on the back stack.
            fragmentManager.beginTransaction()
                .replace(frameId, fragments[i])
                .addToBackStack(fragments[i].javaClass.simpleName)
                .commit()
        }
    }

    @JvmStatic
    fun replaceFragmentWithBackStackAndAnimation(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        frameId: Int,
        tag: String?
    ) {
        val transaction = fragmentManager.beginTransaction()
        // Only enter and exit animations are set, so popping this entry plays no custom animation.
        transaction.setCustomAnimations(
            R.anim.frag_slide_in_from_bottom,
            R.anim.frag_slide_out_to_bottom
        )
        transaction.replace(frameId, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
    }
}
