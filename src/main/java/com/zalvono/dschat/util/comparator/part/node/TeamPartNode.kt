/*
 * Team labels form the same kind of part tree. Leaf lists are sorted in place. A Branch forwards
 * sortWith to each child and builds one new list from the flattened children.
 */
package com.zalvono.dschat.util.comparator.part.node

import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.util.comparator.TeamListItemComparator

sealed interface TeamPartNode : PartNode<IItemLabel.Team, TeamListItemComparator> {

    data class Leaf(
            val itemList: MutableList<IItemLabel.Team>
    ) : TeamPartNode {

        override fun sortWith(comparator: TeamListItemComparator) {
            itemList.sortWith(comparator)
        }

        /**
         * The list is returned without copying, so it reflects any later in-place sort.
         */
        override fun flatten(): List<IItemLabel.Team> = itemList
    }

    data class Branch<Part>(
            val partedMap: Map<Part, PartNode<IItemLabel.Team, TeamListItemComparator>>
    ) : TeamPartNode {

        override fun sortWith(comparator: TeamListItemComparator) {
            partedMap.forEach { it.value.sortWith(comparator) }
        }

        /**
         * Output order across groups follows the map's iteration order, not the comparator.
         */
        override fun flatten(): List<IItemLabel.Team> =
                partedMap.values.flatMapTo(mutableListOf(), PartNode<IItemLabel.Team, *>::flatten)
    }
}
