/*
 * Binds team-list tab states to TeamListTabItemFragment pages in a ViewPager2, using channelTabId
 * both as the stable page id and as the diff identity.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.fragment.pane.list.TeamListTabItemFragment
import com.zalvono.dschat.util.LoggerUtil

class TeamListFragmentStateAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : BaseFragmentStateAdapter<TeamListFragmentStateType>(fragmentManager, lifecycle) {

    companion object {
        private val TAG = TeamListFragmentStateAdapter::class.simpleName ?: ""
    }

    override fun createFragment(position: Int): Fragment {
        val stateType = get(position)

        return if (stateType != null) {
            TeamListTabItemFragment.newInstance(stateType)
        } else {
            // When get returns null, the exception is created only for logging, and an empty
            // Fragment is returned instead of throwing.
            IllegalArgumentException("Unexpected null in position: $position")
                .also { LoggerUtil.e("$TAG::createFragment failed: ", it) }
                .let { Fragment() }
        }
    }

    /**
     * Replaces the hashCode default, so a tab's page id stays fixed when its state changes in
     * anything but channelTabId.
     */
    override fun getItemIdSelector(type: TeamListFragmentStateType): Long {
        return type.channelTabId
    }

    override fun applyDiff(
        oldList: List<TeamListFragmentStateType>,
        newList: List<TeamListFragmentStateType>,
    ): BaseDiffUtilCallback<TeamListFragmentStateType> {
        return object : BaseDiffUtilCallback<TeamListFragmentStateType>(oldList, newList) {
            /**
             * Only item identity is overridden here; any content check is inherited.
             */
            override fun areItemsTheSame(oldItem: TeamListFragmentStateType, newItem: TeamListFragmentStateType): Boolean {
                return (oldItem.channelTabId == newItem.channelTabId)
            }
        }
    }

}
