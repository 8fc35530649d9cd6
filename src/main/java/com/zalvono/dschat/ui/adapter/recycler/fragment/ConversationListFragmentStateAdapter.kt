/*
 * Shows one ConversationListTabItemFragment for each conversation-list tab state, and uses
 * channelTabId both to identify pages and to diff tabs. A tab keeps its page when the same
 * channelTabId appears in a new list, even at another position.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListTabItemFragment
import com.zalvono.dschat.util.LoggerUtil

class ConversationListFragmentStateAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : BaseFragmentStateAdapter<ConversationListFragmentStateType>(fragmentManager, lifecycle) {

    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        private val TAG = ConversationListFragmentStateAdapter::class.simpleName ?: ""
    }

    override fun createFragment(position: Int): Fragment {
        val stateType = get(position)

        return if (stateType != null) {
            ConversationListTabItemFragment.newInstance(stateType)
        } else {
            // An out-of-range position is logged and answered with an empty Fragment rather than
            // thrown, so the pager still gets a page.
            IllegalArgumentException("Unexpected null in position: $position")
                .also { LoggerUtil.e("$TAG::createFragment failed: ", it) }
                .let { Fragment() }
        }
    }

    /**
     * Must match the identity rule in areItemsTheSame so that ids and diffs agree; two tabs with
     * the same channelTabId would share one id.
     */
    override fun getItemIdSelector(type: ConversationListFragmentStateType): Long {
        return type.channelTabId
    }

    override fun applyDiff(
        oldList: List<ConversationListFragmentStateType>,
        newList: List<ConversationListFragmentStateType>,
    ): BaseDiffUtilCallback<ConversationListFragmentStateType> {
        return object : BaseDiffUtilCallback<ConversationListFragmentStateType>(oldList, newList) {
            override fun areItemsTheSame(
                oldItem: ConversationListFragmentStateType,
                newItem: ConversationListFragmentStateType,
            ): Boolean {
                return (oldItem.channelTabId == newItem.channelTabId)
            }
        }
    }

}
