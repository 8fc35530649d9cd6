/*
 * Wraps a flow of user entity lists as a flow of member lists. Nothing runs until collect is
 * called, which then collects the source through UserMemberMappingCollector, converting and
 * sorting each list for the caller's collector.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.user.MemberInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserMemberMappingFlow(
    private val flow: Flow<List<ChatUserEntity>>,
    private val presenter: MemberPresenter,
) : Flow<List<MemberInfo>> {

    override suspend fun collect(collector: FlowCollector<List<MemberInfo>>) {
        flow.collect(UserMemberMappingCollector(collector, presenter))
    }
}
