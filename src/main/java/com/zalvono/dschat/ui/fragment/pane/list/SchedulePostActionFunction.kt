/*
 * Forwards every scheduled-post adapter action to the list fragment's onSchedulePostAdapterAction,
 * so the fragment handles all of that adapter's events.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.adapter.recycler.SchedulePostAdapter

internal class SchedulePostActionFunction(
        private val fragment: CollectionListTabItemFragment
) : (SchedulePostAdapter.Action) -> Unit {

    override fun invoke(action: SchedulePostAdapter.Action) {
        fragment.onSchedulePostAdapterAction(action)

    }
}
