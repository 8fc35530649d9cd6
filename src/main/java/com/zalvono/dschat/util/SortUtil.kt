/*
 * Reorders lists in place. concurrentSort sorts index positions by a key list and turns that
 * permutation into a swap sequence replayed on each parallel list. kSmallerQuickSelect partitions
 * around a sub-range's last element and descends only into the side holding the k-th boundary,
 * leaving the k smallest at the front, unordered.
 */
package com.zalvono.dschat.util

import java.util.Collections
import kotlin.collections.sortWith
import kotlin.jvm.JvmStatic

object SortUtil {

    @JvmStatic
    fun <T : Comparable<T>> concurrentSort(key: List<T>?, vararg lists: List<*>) {
        if (key == null) throw NullPointerException("key cannot be null.")
        // The key is only read; it is reordered only if also passed in lists, and every list must
        // support Collections.swap.
        for (list in lists) require(key.size == list.size) { "all lists must be the same size" }
        if (key.size >= 2) {
            val size: Int = key.size
            // sortedIdx[i] becomes the original index that belongs at position i; the stable sort
            // keeps equal keys in input order.
            val sortedIdx: MutableList<Int> = (0 until size).toCollection(ArrayList())
            val comparator = Comparator<Int> { a, b -> key[a].compareTo(key[b]) }
            sortedIdx.sortWith(comparator)
            // map records, for each processed position, where its previous occupant was swapped
            // to, so an element displaced by earlier swaps can be followed.
            val map = HashMap<Int, Int>(sortedIdx.size)
            val fromIdx = ArrayList<Int>(sortedIdx.size)
            val toIdx = ArrayList<Int>(sortedIdx.size)
            for (i in 0 until size) {
                var sortedIdxOfKey = sortedIdx[i]
                // Example: key [3,1,2] gives sortedIdx [1,2,0]; swaps (0,1) and (1,2) run, then at
                // i=2 the chain 0→1→2 reaches i, so [a,b,c] becomes [b,c,a].
                while (i != sortedIdxOfKey && map.containsKey(sortedIdxOfKey)) {
                    sortedIdxOfKey = map[sortedIdxOfKey] ?: return
                }
                fromIdx.add(i)
                toIdx.add(sortedIdxOfKey)
                map[i] = sortedIdxOfKey
            }
            for (list in lists) {
                val listCntWoMid = list.size
                for (i in 0 until listCntWoMid) {
                    Collections.swap(list, fromIdx[i], toIdx[i])
                }
            }
        }
    }

    /**
     * @param selector: map the element to readable value to be sorted
     * @param elements: the target elements to be selected from
     * @param kSize: the number of elements to be selected
     */
    @JvmStatic
    fun <T, R : Comparable<R>> kSmallerQuickSelect(
        selector: (T) -> R,
        elements: MutableList<T>,
        kSize: Int = elements.size
    ) {
        kSmallerQuickSelect(Comparator { a, b -> SortOrder.Ascending.compareOrder(selector(a), selector(b)) }, elements, kSize)
    }

    /**
     * @param elements: the target elements to be sorted.
     * @param kSize: the number of elements to be selected
     */

    @JvmStatic
    fun <T> kSmallerQuickSelect(
        comparator: Comparator<T>,
        elements: MutableList<T>,
        kSize: Int = elements.size
    ) {
        if (elements.isEmpty() || kSize > elements.size) {
            return
        }
        kSmallerQuickSelectImpl(comparator, elements, 0, elements.size - 1, kSize)
    }

    /**
     *  We partition elements by pivot, and skip the side not in the scope.
     */
    private fun <T> kSmallerQuickSelectImpl(
        comparator: Comparator<T>,
        elements: MutableList<T>,
        start: Int,
        end: Int,
        kSize: Int
    ) {
        val pivot: Int = partition(comparator, elements, start, end)
        // Example: [5,1,4,2,3] with kSize 2 partitions around 3 into [1,2,3,5,4]; count 3 exceeds
        // 2, so range 0..1 is searched, where pivot 2 gives count 2.
        when (val count = pivot - start + 1) {
            kSize -> return
            in (kSize + 1)..elements.size -> kSmallerQuickSelectImpl(comparator, elements, start, pivot - 1, kSize)
            else -> kSmallerQuickSelectImpl(comparator, elements, pivot + 1, end, kSize - count)
        }
    }

    /**
     * Same as the standard quick sort
     */
    private fun <T> partition(comparator: Comparator<T>, elements: MutableList<T>, start: Int, end: Int): Int {
        val pivot: T = elements[end]
        var pivotIndex = start
        for (i in start until end) {
            // Elements not greater than the pivot are swapped down to pivotIndex, which finally
            // receives the pivot itself.
            if (comparator.compare(elements[i], pivot) <= 0) {
                elements[i] = elements[pivotIndex].also {
                    elements[pivotIndex] = elements[i]
                }
                pivotIndex += 1
            }
        }
        elements[end] = elements[pivotIndex].also {
            elements[pivotIndex] = elements[end]
        }

        return pivotIndex
    }
}
