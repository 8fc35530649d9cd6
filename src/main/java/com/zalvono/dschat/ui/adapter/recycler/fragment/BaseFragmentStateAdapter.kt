/*
 * Holds the tab states behind a ViewPager2 fragment adapter and gives each page a stable id taken
 * from its state, so pages stay tied to their state when the list changes. Subclasses supply the
 * fragment, the id rule and a diff callback. addAll replaces the whole list and dispatches the
 * computed diff.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback

abstract class BaseFragmentStateAdapter<StateType : Any?>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var _stateTypeList: List<StateType> = emptyList()

    fun get(position: Int): StateType? {
        return _stateTypeList.getOrNull(position)
    }

    final override fun getItemCount(): Int {
        return _stateTypeList.count()
    }

    /**
     * Positions past the end give NO_ID, and containsItem uses the same selector, so both agree on
     * which ids exist.
     */
    final override fun getItemId(position: Int): Long {
        val item = get(position)

        return if (item != null) {
            getItemIdSelector(item)
        } else {
            RecyclerView.NO_ID
        }
    }

    final override fun containsItem(itemId: Long): Boolean {
        return _stateTypeList.any { getItemIdSelector(it) == itemId }
    }

    protected open fun getItemIdSelector(type: StateType): Long {
        return type.hashCode().toLong()
    }

    fun addAll(itemList: List<StateType>) {
        // The callback is built from the old list before the swap, and updates are dispatched
        // after it, so item counts already read the new list.
        val callback = applyDiff(_stateTypeList, itemList)
        _stateTypeList = itemList
        callback.calculateDiff().dispatchUpdatesTo(this)
    }

    protected abstract fun applyDiff(
        oldList: List<StateType>,
        newList: List<StateType>,
    ): BaseDiffUtilCallback<StateType>
}
