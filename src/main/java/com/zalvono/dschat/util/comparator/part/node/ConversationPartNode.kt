/*
 * Conversation labels are kept in a tree keyed by parts, so that each group can be sorted
 * separately. Leaf holds items and sorts them in place. Branch passes sortWith down to every child
 * and concatenates the flattened children.
 */
package com.zalvono.dschat.util.comparator.part.node

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.util.comparator.ConversationListItemComparator

sealed interface ConversationPartNode : PartNode<IItemLabel.Conversation, ConversationListItemComparator> {

    data class Leaf(
            val itemList: MutableList<IItemLabel.Conversation>
    ) : ConversationPartNode {

        override fun sortWith(comparator: ConversationListItemComparator) {
            itemList.sortWith(comparator)
        }

        /**
         * Returns the backing mutable list itself, so a later sortWith reorders what earlier
         * callers received.
         */
        override fun flatten(): List<IItemLabel.Conversation> = itemList
    }

    data class Branch<Part>(
            val partedMap: Map<Part, PartNode<IItemLabel.Conversation, ConversationListItemComparator>>
    ) : ConversationPartNode {

        override fun sortWith(comparator: ConversationListItemComparator) {
            partedMap.forEach { it.value.sortWith(comparator) }
        }

        /**
         * Groups come out in the map's iteration order, since sorting only reorders items inside
         * each leaf.
         */
        override fun flatten(): List<IItemLabel.Conversation> =
                partedMap.values.flatMapTo(mutableListOf(), PartNode<IItemLabel.Conversation, *>::flatten)
    }
}
