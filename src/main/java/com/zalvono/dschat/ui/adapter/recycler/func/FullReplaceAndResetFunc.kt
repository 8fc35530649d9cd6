package com.zalvono.dschat.ui.adapter.recycler.func

import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent

/**
 * Define if the adapter needs to support the UpdateEvent.FullReplaceAndReset.
 */
interface FullReplaceAndResetFunc<Item> {
    /**
     * Runs before the event's itemList becomes the working list.
     */
    fun onFullReplaceAndResetEvent(event: UpdateEvent.FullReplaceAndReset<Item>)
}
