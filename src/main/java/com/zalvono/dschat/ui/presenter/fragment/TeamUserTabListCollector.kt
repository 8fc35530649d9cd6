package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the visible tab order of the "team" entry, skipping values without one.
 */
class TeamUserTabListCollector<T>(private val collector: FlowCollector<List<Long>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a Map throws here. A missing "team" entry or a null tab order emits
        // nothing.
        val settingList = (value as Map<*, *>)["team"] as ChatUserTabEntity?
        val list = settingList?.visibleTabOrderList

        list?.let { collector.emit(it) }
    }
}
