/*
 * Function object that runs the activity's forced-logout processing when invoked.
 */
package com.zalvono.dschat.ui.activity

class CheckLoginDataForceLogout(
     private val activity: MainActivity
) : () -> Unit {
    override fun invoke() = activity.processForceLogout()
}
