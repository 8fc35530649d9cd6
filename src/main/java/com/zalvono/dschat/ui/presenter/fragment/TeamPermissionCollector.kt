/*
 * Passes each emitted map of permissions, keyed by Long, to the presenter's view. Emissions are
 * skipped while no view is set.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.ui.mvpview.fragment.ITeamListMvpView
import kotlinx.coroutines.flow.FlowCollector

class TeamPermissionCollector(private val presenter: TeamListPresenter) : FlowCollector<Map<Long, TeamPermission>> {
    override suspend fun emit(value: Map<Long, TeamPermission>) {
        presenter.mMvpView?.onTeamPermissionMapRetrieved(value)
    }

}
