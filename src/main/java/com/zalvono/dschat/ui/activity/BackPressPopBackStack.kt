/*
 * Function object whose Boolean result is the activity's tryPopBackStack outcome.
 */
package com.zalvono.dschat.ui.activity

class BackPressPopBackStack(
     private val activity: MainActivity
) : () -> Boolean {
    override fun invoke(): Boolean = activity.tryPopBackStack()
}
