/*
 * Filters channel infos by the view model's content and user-id condition, then splits the rest
 * into time parts sorted by the shared comparator.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.util.comparator.part.TimePart

internal class ShareChannelInfoPartitioner(private val viewModel: ShareExtensionViewModel) {
    fun partition(
        infoList: List<ShareChannelInfo>,
        content: String,
        userIds: Set<Int>,
    ): MutableMap<TimePart, List<ShareChannelInfo>> {
        // filterInfoByCondition is a member extension of the view model, so it is only callable
        // inside with(viewModel).
        val filteredInfoList = infoList.filter { with(viewModel) { it.filterInfoByCondition(content, userIds) } }
        return viewModel._timePartHelper.partitionToPartAndSort(
            filteredInfoList,
            viewModel._comparator,
            TimePart.PART_IN_THREE_DAYS,
        ).toMutableMap()
    }
}
