/*
 * Function object that hands off to the activity's forced-logout processing when invoked.
 */
package com.zalvono.dschat.ui.activity

class SocketArchUpgradedForceLogout(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() = activity.processForceLogout()
}
