/*
 * Supplies the pages of the collection list pager: each position's state type becomes a
 * CollectionListTabItemFragment built from that type. A missing state type is logged as an error
 * and answered with a plain empty Fragment instead of a crash, because createFragment must return
 * a fragment for every position the pager asks for.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.CollectionListFragmentStateType
import com.zalvono.dschat.ui.fragment.pane.list.CollectionListTabItemFragment
import com.zalvono.dschat.util.LoggerUtil

class CollectionListFragmentStateAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : BaseFragmentStateAdapter<CollectionListFragmentStateType>(fragmentManager, lifecycle) {

    companion object {
        /**
         * Log tag. simpleName is nullable in Kotlin, hence the empty fallback.
         */
        private val TAG = CollectionListFragmentStateAdapter::class.simpleName ?: ""
    }

    override fun createFragment(position: Int): Fragment {
        val stateType = get(position)

        // get returns null when no state type is stored at the position.
        return if (stateType != null) {
            CollectionListTabItemFragment.newInstance(stateType)
        } else {
            // The exception is created only to carry a message and stack trace into the log. It is
            // never thrown.
            IllegalArgumentException("Unexpected null in position: $position")
                .also { LoggerUtil.e("$TAG::createFragment failed: ", it) }
                .let { Fragment() }
        }
    }

    override fun applyDiff(
        oldList: List<CollectionListFragmentStateType>,
        newList: List<CollectionListFragmentStateType>,
    ): BaseDiffUtilCallback<CollectionListFragmentStateType> {
        // Each state type is a single object, so equality identifies the page.
        return object : BaseDiffUtilCallback<CollectionListFragmentStateType>(oldList, newList) {
            override fun areItemsTheSame(
                oldItem: CollectionListFragmentStateType,
                newItem: CollectionListFragmentStateType,
            ): Boolean = oldItem == newItem
        }
    }
}
