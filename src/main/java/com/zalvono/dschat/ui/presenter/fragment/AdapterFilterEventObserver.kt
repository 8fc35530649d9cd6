/*
 * Subscribes the presenter's view to the adapter's filter state: each emitted event goes to a
 * FilterEventCollector, and collection is tied to the presenter's lifecycle.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.adapter.recycler.MembersAdapter

import kotlinx.coroutines.flow.StateFlow

class AdapterFilterEventObserver(
    private val filterEventStateFlow: StateFlow<MembersAdapter.FilterEvent>,
    private val presenter: MemberPresenter
) {

    suspend fun observe() {
        filterEventStateFlow.collectInLifecycle(presenter._lifecycle.lifecycle, collector = FilterEventCollector(presenter))
    }
}
