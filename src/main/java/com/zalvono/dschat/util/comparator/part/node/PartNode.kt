/*
 * Common contract for part trees: sort items in place, then read them back with flatten.
 */
package com.zalvono.dschat.util.comparator.part.node

import com.zalvono.dschat.util.comparator.BaseNonNullComparator

sealed interface PartNode<Item : Any, Comparator : BaseNonNullComparator<Item>> {

    fun flatten(): List<Item>

    fun sortWith(comparator: Comparator)
}
