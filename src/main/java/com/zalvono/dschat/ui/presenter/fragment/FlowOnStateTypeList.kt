package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType

// return regular List<TeamListFragmentStateType>
private fun flowOnStateTypeList(
    unreadMap: Map<Long, ChatChannelTabEntity>,
    resultList: List<Long>
): List<TeamListFragmentStateType> =
    TeamListFragmentStateType.newListInstance(unreadMap, resultList)
