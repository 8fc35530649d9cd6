/*
 * Forwards each state-type event to the fragment's onStateTypeEventRetrieved, for use where an
 * event callback is expected.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.state.list.ListFragmentStateTypeEvent

private class StateTypeEventHandler(private val fragment: TeamListFragment) : (ListFragmentStateTypeEvent) -> Unit {
    override fun invoke(it: ListFragmentStateTypeEvent) = fragment.onStateTypeEventRetrieved(it)
}
