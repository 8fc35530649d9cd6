/*
 * Wraps the activity's channel-fragment back-press handler as a Boolean-returning function object.
 */
package com.zalvono.dschat.ui.activity

class BackPressChannelFragment(
     private val activity: MainActivity
) : () -> Boolean {
    override fun invoke(): Boolean = activity.handleChannelFragmentBackPress()
}
