package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.SortOrder

class ConversationListItemComparator(
    private val _listSortType: ListSortType.Conversation,
    private val _isUnreadFirst: Boolean,
    private val _alphanumericComparator: AlphanumericComparator
) : BaseNonNullComparator<IItemLabel.Conversation>() {

    companion object {
        private const val STARRED = 0
        private const val CONVERSATION = 1

        private val TAG = ConversationListItemComparator::class.simpleName.orEmpty()
    }

    override fun compareNonNull(left: IItemLabel.Conversation, right: IItemLabel.Conversation): Int {
        buildCompareWithCondition(left, right) {
            add { sectionPriority(it) }
        }.takeIf { it != 0 }?.let { return it }

        buildCompareWithCondition(left, right) {
            sectionCompare(this)
        }.takeIf { it != 0 }?.let { return it }

        LoggerUtil.e(TAG, RuntimeException("compareNonNull() failed: $left, $right"))
        return 0
    }

    private fun sectionCompare(builder: CompareBuilder<IItemLabel.Conversation>) {
        val left = builder.left as? ConversationItem
        val right = builder.right as? ConversationItem

        if (left != null && right != null) {
            CompareBuilder(left, right)
                .apply {
                    add(SortOrder.Descending) { it.info is ConversationInfo.MySpace }
                    when (_listSortType) {
                        ListSortType.Alphanumeric -> add(_alphanumericComparator) { it.info.name.toString() }
                        ListSortType.UpdatedTime -> add(SortOrder.Descending) { it.info.updatedTime }
                    }
                    add { it.info.channelId }
                }
                .compareList
                .let(builder.compareList::addAll)
        }
    }

    private fun buildCompareWithCondition(
        left: IItemLabel.Conversation,
        right: IItemLabel.Conversation,
        block: CompareBuilder<IItemLabel.Conversation>.() -> Unit
    ): Int = CompareBuilder(left, right)
        .apply {
            // Unread conversations come first when enabled
            if (_isUnreadFirst) {
                val l = left as? ConversationItem ?: return@apply
                val r = right as? ConversationItem ?: return@apply
                CompareBuilder(l, r)
                    .apply { add(SortOrder.Descending) { it.badge.count > 0 } }
                    .compareList
                    .let(compareList::addAll)
            }
        }
        .apply(block)
        .build()

    private fun sectionPriority(conversation: IItemLabel.Conversation): Int {
        return if (conversation is ConversationItem) {
            when (conversation.visibility) {
                ConversationVisibility.Starred -> STARRED
                ConversationVisibility.Visible, ConversationVisibility.Hidden -> CONVERSATION
            }
        } else {
            LoggerUtil.e(TAG, RuntimeException("Unknown priority of $conversation"))
            Int.MAX_VALUE
        }
    }
}
