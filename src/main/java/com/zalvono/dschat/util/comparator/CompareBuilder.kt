/*
 * Builds a lexicographic comparison of two fixed values. Each add queues a lazy comparison over
 * left and right, and build runs the queue in order, returning the first non-zero result or 0.
 * evaluateNotNullBuilder splices in comparisons on mapped values. build caches its result and
 * clears the queue, so anything added after build is never evaluated.
 */
package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.util.SortOrder
import java.util.Comparator
import java.util.LinkedList

class CompareBuilder<T>(
    val left: T,
    val right: T
) {
    /**
     * Kept public so other builders can splice queues in, as evaluateNotNullBuilder and the
     * conversation comparator do.
     */
    val compareList: LinkedList<() -> Int> = LinkedList()
    private var _result: Int? = null

    fun add(comparator: Comparator<T>, sortOrder: SortOrder = SortOrder.Ascending): CompareBuilder<T> {
        compareList += {
            when (sortOrder) {
                SortOrder.Ascending -> comparator.compare(left, right)
                // Descending swaps the arguments, which reverses the comparator's order without
                // negating its result.
                SortOrder.Descending -> comparator.compare(right, left)
            }
        }
        return this
    }

    fun <R> add(
        comparator: Comparator<R>,
        selectorToComparator: (T) -> R,
        sortOrder: SortOrder = SortOrder.Ascending
    ): CompareBuilder<T> {
        // The selector runs on both sides only if build reaches this step, so it is never called
        // when an earlier key has already decided.
        compareList += {
            val selectedLeft = selectorToComparator(left)
            val selectedRight = selectorToComparator(right)
            when (sortOrder) {
                SortOrder.Ascending -> comparator.compare(selectedLeft, selectedRight)
                SortOrder.Descending -> comparator.compare(selectedRight, selectedLeft)
            }
        }
        return this
    }

    fun <R : Comparable<R>> add(
        selector: (T) -> R,
        sortOrder: SortOrder = SortOrder.Ascending
    ): CompareBuilder<T> {
        compareList += { sortOrder.compareOrder(selector(left), selector(right)) }
        return this
    }

    // The same with the selector last, for a trailing lambda.
    fun <R : Comparable<R>> add(sortOrder: SortOrder = SortOrder.Ascending, selector: (T) -> R): CompareBuilder<T> =
        add(selector, sortOrder)

    fun <R> add(comparator: Comparator<R>, sortOrder: SortOrder = SortOrder.Ascending, selector: (T) -> R): CompareBuilder<T> =
        add(comparator, selector, sortOrder)

    fun <R> evaluateNotNullBuilder(
        mapping: (T) -> R?,
        evaluation: (CompareBuilder<R>) -> Unit
    ): CompareBuilder<T> = apply {
        // If either side maps to null, nothing is queued, and this step adds a tie instead of an
        // ordering for nulls.
        val notNullLeft = mapping(left) ?: return@apply
        val notNullRight = mapping(right) ?: return@apply

        // The nested lambdas run under this builder's build, not the nested builder's, so they
        // follow the same first-difference rule.
        compareList.addAll(CompareBuilder<R>(notNullLeft, notNullRight).apply(evaluation).compareList)
    }

    // Evaluates the queued comparisons once, stopping at the first non-zero result, and caches it.
    fun build(): Int = _result ?: synchronized(this) {
        // Results [0, -3, 5] give -3, and the third lambda is never called. The second null check
        // inside synchronized makes sure the queue is evaluated only once.
        _result ?: compareList.fold(0) { acc: Int, pair ->
            if (acc != 0) acc else pair()
        }.also {
            compareList.clear()
            _result = it
        }
    }
}
