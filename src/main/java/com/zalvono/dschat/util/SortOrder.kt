package com.zalvono.dschat.util

enum class SortOrder {
    Ascending,
    Descending;

    /**
     * Compare left and right from our own sort order.
     * e.g. SortOrder.Descending.compareOrder(left,right) is same as right.compareTo(left)
     */
    fun <T : Comparable<T>> compareOrder(left: T, right: T): Int {
        // Descending swaps the arguments rather than negating the result, so a compareTo that
        // returns Int.MIN_VALUE cannot overflow.
        return when (this) {
            Ascending -> left.compareTo(right)
            Descending -> right.compareTo(left)
        }
    }
}
