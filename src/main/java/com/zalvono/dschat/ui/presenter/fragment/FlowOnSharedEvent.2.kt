/*
 * Forwards shared view-model events to the presenter's view under the presenter's lifecycle, and
 * they are not delivered while no view is attached.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun TeamListPresenter.flowOnSharedEvent(eventSharedFlow: SharedFlow<TeamListViewModel.Event>) {
    eventSharedFlow.collectInLifecycle(_lifecycle.lifecycle) { event ->
        mMvpView?.onSharedEventRetrieved(event)
    }
}
