package com.zalvono.dschat.ui.adapter.flexiable

import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.model.item.IItemExpandable
import com.zalvono.dschat.data.model.item.IItemFlexible
import com.zalvono.dschat.data.model.item.IItemHeaderable
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator
import eu.davidea.flexibleadapter.FlexibleAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * @param itemList         initial items
 * @param listener         could be any listener, Activity, Fragment, or custom
 * @param stableIds        pass true if an id can uniquely represent the row of the item, false otherwise */
abstract class BaseAdapter(
    itemList: List<IItemFlexible<*>>,
    listener: Any? = null,
    stableIds: Boolean = true
) :
    FlexibleAdapter<IItemFlexible<*>>(itemList, listener, stableIds) {

    /**
     * Starts false and turns true after every completed update through onPostUpdate. Callers reset
     * it to wait for the next update.
     */
    private val _isItemInitReadyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isItemInitReadyStateFlow: StateFlow<Boolean> = _isItemInitReadyStateFlow.asStateFlow()

    abstract fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding)

    /**
     * Get item at specific [position].
     */
    fun get(position: Int): IItemFlexible<*> {
        return getItem(position) as IItemFlexible<*>
    }

    /**
     * Get global position of an item, minus one when the item has a section header.
     *
     * @param item item to query.
     * @return -1 if [item] is not found, otherwise the position of the item.
     */
    fun getGlobalPositionWithoutHeader(item: IItemFlexible<*>): Int {
        val position = getGlobalPositionOf(item)
        // Example: an item at global position 5 whose section header sits above it returns 4.
        return if (getSectionHeader(position) != null) {
            position - 1
        } else {
            position
        }
    }

    /**
     * Get the position of [item] as given by [getGlobalPositionWithoutHeader]. If the item is not
     * found, walk up its parents and return the position of the first visible one; headers use
     * their plain global position.
     *
     * @param item item to query.
     * @return the position found, or null if neither the item nor any parent is visible.
     */
    fun getGlobalPositionWithoutHeaderUnderSection(item: IItemFlexible<*>): Int? {
        val position = getGlobalPositionWithoutHeader(item)
        if (position != -1) {
            return position
        }

        // Walks up the parent chain, nearest parent first, and stops at the first parent found in
        // the list. It returns null when the chain ends without a match.
        var tempItem: IItemFlexible<*> = item
        while (true) {
            tempItem = tempItem.parent ?: break
            // A header is given its raw global position, with no header offset subtracted.
            return if (tempItem is IItemHeaderable<*>) {
                val parentParentPosition = getGlobalPositionOf(tempItem)
                if (parentParentPosition != -1) {
                    parentParentPosition
                } else {
                    // This continue skips the return and moves on to the next parent.
                    continue
                }
            } else {
                val newPosition = getGlobalPositionWithoutHeader(tempItem)
                if (newPosition != -1) {
                    newPosition
                } else {
                    continue
                }
            }
        }

        return null
    }

    /**
     * Toggle expansion of a parent item.
     */
    fun toggleExpansion(position: Int, isNotifyParent: Boolean = true) {
        // Positions holding non-expandable items are ignored.
        val item = get(position)
        if (item is IItemExpandable<*>) {
            if (item.isExpanded) {
                collapse(position, isNotifyParent)
            } else {
                expand(position, isNotifyParent)
            }
        }
    }

    fun markItemInitAsReady() {
        _isItemInitReadyStateFlow.value = true
    }

    fun resetItemInitReadyState() {
        _isItemInitReadyStateFlow.value = false
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        // Every finished update marks items as ready, including updates after the first one.
        markItemInitAsReady()
    }
}
