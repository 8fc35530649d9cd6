/*
 * Function object returning whatever Boolean the activity's tryCloseSlidingPane call yields.
 */
package com.zalvono.dschat.ui.activity

class BackPressSlidingPane(
     private val activity: MainActivity
) : () -> Boolean {
    override fun invoke(): Boolean = activity.tryCloseSlidingPane()
}
