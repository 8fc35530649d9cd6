/*
 * Function object forwarding each MainViewModel event to the activity's onEventRetrieved method.
 */
package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ui.viewmodel.MainViewModel

class OnEventRetrieved(
    private val activity: MainActivity
) : (MainViewModel.Event) -> Unit {
    override fun invoke(event: MainViewModel.Event) = activity.onEventRetrieved(event)
}
