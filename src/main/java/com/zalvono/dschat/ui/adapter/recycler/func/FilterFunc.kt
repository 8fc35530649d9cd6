package com.zalvono.dschat.ui.adapter.recycler.func

import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent

/**
 * Define if the adapter needs to support the UpdateEvent.Filter.
 */
interface FilterFunc<Item> {
    /**
     * Works on the list left by earlier events; the result replaces it.
     */
    fun onFilterEvent(currentItemList: List<Item>, event: UpdateEvent.Filter): List<Item>
}
