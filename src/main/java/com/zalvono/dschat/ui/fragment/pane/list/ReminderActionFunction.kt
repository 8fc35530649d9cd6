/*
 * Forwards every reminder adapter action to the list fragment's onReminderAdapterAction, so the
 * fragment handles all of the adapter's events.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.ui.adapter.recycler.ReminderAdapter

internal class ReminderActionFunction(
        private val fragment: CollectionListTabItemFragment
) : (ReminderAdapter.Action) -> Unit {

    override fun invoke(action: ReminderAdapter.Action) {
        fragment.onReminderAdapterAction(action)

    }
}
