/*
 * Function object that calls exit on the held activity, returning Unit.
 */
package com.zalvono.dschat.ui.activity

class BackPressExit(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() = activity.exit()
}
