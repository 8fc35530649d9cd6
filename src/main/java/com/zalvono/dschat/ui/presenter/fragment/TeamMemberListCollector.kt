/*
 * Passes each emitted team member list to the presenter's view via onMemberListRetrieved; when
 * mMvpView is null the list is dropped.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.user.MemberInfo

import kotlinx.coroutines.flow.FlowCollector

class TeamMemberListCollector(private val presenter: MemberPresenter) :
    FlowCollector<List<MemberInfo>> {

    override suspend fun emit(value: List<MemberInfo>) {
        presenter.mMvpView?.onMemberListRetrieved(value)
    }

}
