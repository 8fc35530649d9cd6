/*
 * Base comparator that sends any pair containing a null to a fixed null ordering and passes
 * non-null pairs to compareNonNull, which subclasses implement.
 */
package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.util.SortOrder
import java.util.Comparator

abstract class BaseNonNullComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return if (o1 == null || o2 == null) {
            compareNull(o1, o2)
        } else {
            compareNonNull(o1, o2)
        }
    }

    abstract fun compareNonNull(left: T, right: T): Int

    /**
     * Each side maps to -1 when null and to 1 otherwise, so two nulls give equal codes, and
     * SortOrder.Descending.compareOrder ranks the pair.
     */
    private fun compareNull(left: T?, right: T?) =
        SortOrder.Descending.compareOrder(if (left == null) -1 else 1, if (right != null) 1 else -1)

    /**
     * Runs block only when a comparison result is non-zero, that is, when the two sides already
     * differ.
     */
    protected fun Int.ifDistinct(block: (Int) -> Unit) {
        if (this != 0) {
            block(this)
        }
    }
}
