/*
 * Re-sorts each time part's list in the shared map in place, using the view model's comparator.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.util.comparator.part.TimePart

internal class RemainsPartSorter(
    private val infoMap: MutableMap<TimePart, List<ShareChannelInfo>>,
    private val viewModel: ShareExtensionViewModel
) {

    fun sort() {
        TimePart.entries.forEach { timePart ->
            infoMap.computeIfPresent(timePart) { _, list ->
                list.sortedWith(viewModel._comparator)
            }
        }
    }

}
