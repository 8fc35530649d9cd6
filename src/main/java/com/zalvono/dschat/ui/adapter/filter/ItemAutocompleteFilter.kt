/*
 * Base for list autocomplete: the items and an exclusion list are stored under the instance lock.
 * filter hands the items minus the excluded ones to a subclass's filterList. publish separately
 * stores the shown resultList.
 */
package com.zalvono.dschat.ui.adapter.filter

abstract class ItemAutocompleteFilter<T> {
    private val _itemList = ArrayList<T>()
    private val _excludedItemList = ArrayList<T>()
    var resultList: List<T> = emptyList()

    var itemList: List<T>
        get() = synchronized(this) { _itemList.toList() }
        set(itemList) {
        synchronized(this) {
            _itemList.clear()
            _itemList.addAll(itemList)
        }
    }

    var excludedItemList: List<T>
        get() = synchronized(this) { _excludedItemList.toList() }
        set(excludedItemList) {
        synchronized(this) {
            _excludedItemList.clear()
            _excludedItemList.addAll(excludedItemList)
        }
    }

    /**
     * size of result
     */
    val size: Int get() = resultList.size

    @Suppress("UNCHECKED_CAST")
    fun publish(values: Any?) {
        // Anything that is not a List, including null, empties resultList; a List is stored as-is,
        // without checking element types.
        val valueList = if (values is List<*>) values as List<Any> else null
        if (valueList == null) {
            resultList = emptyList()
        } else {
            resultList = valueList as List<T>
        }
    }

    /**
     * filter by input
     * Notice: it will not clear/update the result list.
     */
    fun filter(input: String, isEmptyIgnored: Boolean = true): List<T> {
        if (input.isEmpty() && isEmptyIgnored) return emptyList()

        // Removal is by equality, so one excluded item drops every equal entry; the lock covers
        // only this snapshot, not the subclass's matching.
        return filterList(input, synchronized(this) { _itemList.minus(_excludedItemList.toSet()) })
    }

    protected abstract fun filterList(input: String, availableList: List<T>): List<T>
}
