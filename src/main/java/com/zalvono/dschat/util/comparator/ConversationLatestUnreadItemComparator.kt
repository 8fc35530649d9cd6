/*
 * Orders conversation list items that are ConversationItem, descending on three keys in turn:
 * whether a badge exists, whether the item is starred, and updated time. compareNonNull creates a
 * CompareBuilder, unreadCompare fills its queue from a nested builder over the cast items, and
 * build evaluates it. If either item is another kind, nothing is queued and the result is 0. Every
 * tie is logged as an error but still returned.
 */
package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.SortOrder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConversationLatestUnreadItemComparator @Inject constructor() : BaseNonNullComparator<IItemLabel.Conversation.Item>() {
    override fun compareNonNull(left: IItemLabel.Conversation.Item, right: IItemLabel.Conversation.Item): Int {
        val result = CompareBuilder(left, right).apply {
            unreadCompare()
        }.build()

        // A result of 0 comes from a full tie on all three keys or from a non-ConversationItem on
        // either side. A new RuntimeException carries both items into the log, and sorting
        // continues.
        if (result == 0) {
            LoggerUtil.e(TAG, RuntimeException("compareNonNull() failed: $left, $right"))
        }

        return result
    }

    private fun CompareBuilder<IItemLabel.Conversation.Item>.unreadCompare() {
        // left and right are the builder's own properties, reachable because this is an extension
        // on CompareBuilder.
        val leftConversationItem = left as? ConversationItem ?: return
        val rightConversationItem = right as? ConversationItem ?: return

        // If both items have badges and only left is starred, the first key ties, the second
        // decides, and updatedTime is never read.
        compareList.addAll(
            CompareBuilder(leftConversationItem, rightConversationItem)
                .add({ it.badge is ConversationBadge.Exist }, SortOrder.Descending)
                .add({ it.visibility == ConversationVisibility.Starred }, SortOrder.Descending)
                .add({ it.info.updatedTime }, SortOrder.Descending)
                .compareList
        )
    }

    companion object {
        private val TAG = ConversationLatestUnreadItemComparator::class.simpleName.orEmpty()
    }
}
