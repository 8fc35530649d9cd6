/*
 * Orders a post against one fixed key by comparing its postId.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

private class PostIdComparer(val key: Comparable<*>) : (ChatPostEntity) -> Int {

    override fun invoke(entity: ChatPostEntity): Int {
        // A null postId sorts below any non-null key.
        return compareValues(entity.postId, key)
    }
}
