/*
 * Converts each emitted list of user entities into MemberInfo users with null selection, sorts
 * them by name, and forwards the sorted list downstream. For example, three entities become three
 * name-ordered items.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.user.MemberInfo

import kotlinx.coroutines.flow.FlowCollector

class UserMemberMappingCollector(
    private val collector: FlowCollector<List<MemberInfo>>,
    private val presenter: MemberPresenter,
) : FlowCollector<List<ChatUserEntity>> {

    override suspend fun emit(value: List<ChatUserEntity>) {
        value.map { MemberInfo.User.newInstance(it, null) }
            .let { presenter.sortByName(it) }
            .let { collector.emit(it) }
    }

}
