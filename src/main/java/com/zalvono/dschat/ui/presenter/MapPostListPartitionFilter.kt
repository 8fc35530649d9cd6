/*
 * A predicate that keeps only parent posts whose channel id equals the given one.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

internal class MapPostListPartitionFilter(private val channelId: Int) : (ChatPostEntity) -> Boolean {
    override fun invoke(post: ChatPostEntity): Boolean {
        return post.channelId == channelId && post.isParent()
    }

}
