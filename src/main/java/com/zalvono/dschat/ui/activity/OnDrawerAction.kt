/*
 * Function object passing each navigation drawer action straight to the activity's onDrawerAction
 * handler.
 */
package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ui.helper.NavigationDrawerHelper

class OnDrawerAction(private val activity: MainActivity) : (NavigationDrawerHelper.Action) -> Unit {
    override fun invoke(action: NavigationDrawerHelper.Action) = activity.onDrawerAction(action)
}
