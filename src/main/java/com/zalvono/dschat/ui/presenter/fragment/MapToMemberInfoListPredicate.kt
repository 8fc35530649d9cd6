/*
 * Predicate over an optional user map and member list that ignores both arguments and always
 * returns true.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.user.MemberInfo

private val MapToMemberInfoListPredicate: (
    userMap: Map<Int, ChatUserEntity>?,
    currentMemberList: List<MemberInfo>?
) -> Boolean = { _, _ -> true }
