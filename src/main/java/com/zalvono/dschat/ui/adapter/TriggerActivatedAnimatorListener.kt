package com.zalvono.dschat.ui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.zalvono.dschat.R

/**
 * Resets the post layout to its normal background once the animation ends.
 * - If the animation was interrupted, it also resets the ui to the normal.
 */
class TriggerActivatedAnimatorListener(private val postLayout: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Change the UI back to normal.
        postLayout.setBackgroundResource(R.drawable.message_bg)
        postLayout.isActivated = false
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the reset can run twice; it can be
     * repeated without harm.
     */
    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }
}
