package com.zalvono.dschat.ui.adapter.recycler.func

import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent

/**
 * Define if the adapter needs to support the UpdateEvent.Exclude.
 */
interface ExcludeFunc<Item> {
    /**
     * Receives the list left by earlier events and returns its replacement.
     */
    fun onExcludeEvent(
        currentItemList: List<Item>,
        event: UpdateEvent.Exclude<Item>
    ): List<Item>
}
