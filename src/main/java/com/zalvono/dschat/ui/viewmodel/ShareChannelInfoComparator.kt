/*
 * Orders channel infos by updated time, with the newest first, through a CompareBuilder chain.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo
import com.zalvono.dschat.util.SortOrder
import com.zalvono.dschat.util.comparator.BaseNonNullComparator
import com.zalvono.dschat.util.comparator.CompareBuilder

internal class ShareChannelInfoComparator : BaseNonNullComparator<ShareChannelInfo>() {
    override fun compareNonNull(left: ShareChannelInfo, right: ShareChannelInfo): Int {
        val builder = CompareBuilder(left, right)
        // With Descending order, the larger updatedTime sorts earlier.
        val order = SortOrder.Descending
        // Most recently updated first
        builder.compareList.add {
            order.compareOrder(builder.left.updatedTime, builder.right.updatedTime)
        }
        return builder.build()
    }
}
