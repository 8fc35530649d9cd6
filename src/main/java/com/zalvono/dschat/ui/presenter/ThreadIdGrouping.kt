/*
 * Wraps posts as a Kotlin Grouping keyed by thread id, so eachCount, fold or aggregate can group
 * them in one pass.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.orZero

import kotlin.collections.Grouping

private class ThreadIdGrouping(val source: Iterable<ChatPostEntity>) : Grouping<ChatPostEntity, Long> {

    override fun sourceIterator(): Iterator<ChatPostEntity> = source.iterator()

    override fun keyOf(element: ChatPostEntity): Long {
        return element.threadId.orZero()
    }
}
