/*
 * Publishes the partitioned channel map: Empty state when there are no parts, otherwise existence
 * updates around a re-sort of the remaining parts.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.util.comparator.part.TimePart

internal class ShareInfoListHandler(private val viewModel: ShareExtensionViewModel) {

    suspend fun handle(infoMap: MutableMap<TimePart, List<ShareChannelInfo>>) {
        when {
            infoMap.isEmpty() -> {
                viewModel._infoListStateFlow.value = ShareExtensionViewModel.InfoListState.Empty
            }

            else -> {
                viewModel.updateExists(infoMap)
                with(viewModel) { infoMap.sortRemainsPart() }
                // The second call receives the map after sortRemainsPart has replaced its lists.
                viewModel.updateExists(infoMap)
            }
        }
    }

}
