package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ui.viewmodel.MainViewModel

/**
 * Forwards every MainViewModel.Event, one call each, to onEventRetrieved.
 */
class OnEventRetrieved(
    private val activity: MainActivity
) : (MainViewModel.Event) -> Unit {
    override fun invoke(p1: MainViewModel.Event) = activity.onEventRetrieved(p1)
}
