/*
 * Forwards each received list of state types to the fragment's onStateTypeListRetrieved, for use
 * as a list callback.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType

private class StateTypeListHandler(private val fragment: TeamListFragment) : (List<TeamListFragmentStateType>) -> Unit {
    override fun invoke(it: List<TeamListFragmentStateType>) = fragment.onStateTypeListRetrieved(it)
}
