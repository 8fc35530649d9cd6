/*
 * Passes each list of state types that a flow emits straight to the view model's
 * updateStateTypeList, unchanged and in the order the flow emits them.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.viewmodel.TeamListFragmentStateTypeViewModel
import kotlinx.coroutines.flow.FlowCollector

class StateTypeListCollector(private val stateTypeModel: TeamListFragmentStateTypeViewModel) : FlowCollector<List<TeamListFragmentStateType>> {
    override suspend fun emit(value: List<TeamListFragmentStateType>) {
        stateTypeModel.updateStateTypeList(value)
    }

}
