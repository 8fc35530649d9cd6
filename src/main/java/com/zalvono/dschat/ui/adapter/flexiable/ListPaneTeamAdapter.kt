/*
 * Feeds a list of team sections and their channels into a sticky-header, expandable list, and
 * turns taps on those rows into Action values for the hosting fragment. updateAllTeamItem replaces
 * the data set and then reapplies the collapsed state from a set of team ids. Click listeners are
 * attached once, when a view holder is created, and look up the current row through the mediator
 * each time they fire. Each Action is sent through the Callback that the fragment provides.
 */
package com.zalvono.dschat.ui.adapter.flexiable

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.model.item.IItemFlexible
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.data.model.item.team.TeamChannelItem
import com.zalvono.dschat.data.model.item.team.TeamSectionItem
import com.zalvono.dschat.databinding.ItemListPaneTeamChannelBinding
import com.zalvono.dschat.databinding.ItemListPaneTeamSectionBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.loader.glide.FragmentTeamAvatarLoadable
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.TeamListFragmentStateType
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator
import org.apache.commons.lang3.builder.HashCodeBuilder

class ListPaneTeamAdapter(
    override val teamEntry: TeamEntry,
    override val fragment: Fragment,
    val stateType: TeamListFragmentStateType,
) : BaseAdapter(emptyList(), null), FragmentTeamAvatarLoadable {

    /**
     * Holds the row to scroll to for the newest unread item; only updateAllTeamItem sets it, and
     * its position is worked out lazily by latestUnreadPosition.
     */
    private var _latestUnreadItem: IItemFlexible<*>? = null

    init {
        setStickyHeaders(true)
    }

    /**
     * This getter is evaluated on every access, so it follows the fragment's current state. When
     * the validated fragment is not a Callback, the result is null and the action is silently
     * dropped.
     */
    private val _callback get() = fragment.validate() as? Callback

    val latestUnreadPosition: Int? get() = _latestUnreadItem?.let(::getGlobalPositionWithoutHeaderUnderSection)

    fun updateAllTeamItem(
        teamLabelList: List<IItemLabel.Team>,
        latestUnreadItem: IItemLabel.Team.Item?,
        collapsedTeamIdSet: Set<Long>,
    ) {
        // Labels that are not IItemFlexible are dropped here, so they never become rows.
        val listPaneTeamItemList = teamLabelList.filterIsInstance<IItemFlexible<*>>()
        _latestUnreadItem = latestUnreadItem as? IItemFlexible<*>
        updateDataSet(listPaneTeamItemList, false)

        // Collapsing runs after updateDataSet because it needs the global positions of the new
        // section rows. An empty set skips the pass and leaves the sections as updateDataSet left
        // them.
        if (collapsedTeamIdSet.isNotEmpty()) applyCollapsedState(collapsedTeamIdSet)
    }

    fun applyCollapsedState(collapsedTeamIdSet: Set<Long>) {
        val teamSectionItemList = currentItems.filterIsInstance<TeamSectionItem>()
        teamSectionItemList.forEach { item ->
            val position = getGlobalPositionOf(item)
            // A section that cannot be found (-1) is skipped rather than collapsed at an invalid
            // position.
            if (position == -1) return@forEach
            val isCollapsed = collapsedTeamIdSet.contains(item.info.id)
            when {
                // Sections are changed only when their current state differs from the wanted one.
                // For example, team 5 in the set while already collapsed is left untouched.
                isCollapsed && item.isExpanded -> collapse(position, false)
                !isCollapsed && !item.isExpanded -> expand(position, false)
                else -> {}
            }
        }
    }

    override fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding) {
        when (binding) {
            is ItemListPaneTeamChannelBinding -> bindListener(binding, mediator)
            is ItemListPaneTeamSectionBinding -> bindListener(binding, mediator)
        }
    }

    /**
     * The hash covers a type tag, the id and the visibility. A section and a channel that share id
     * 7 therefore get different ids, and a change in visibility also changes the id. Any other row
     * gets -1.
     */
    override fun getItemId(position: Int): Long {
        val item = get(position)
        return when (item) {
            is TeamSectionItem -> HashCodeBuilder(17, 31).append(arrayOf(TEAM_ID, item.info.id, item.visibility)).build().toLong()
            is TeamChannelItem -> HashCodeBuilder(17, 31).append(arrayOf(CHANNEL_ID, item.info.channelId, item.visibility)).build().toLong()
            else -> -1L
        }
    }

    //region ViewBinding bind

    private fun bindListener(binding: ItemListPaneTeamChannelBinding, mediator: IViewHolderAdapterMediator) {
        binding.apply {
            // The row is read at click time through the mediator, because a recycled holder may be
            // showing a different item by then.
            root.setOnClickListener {
                (get(mediator.bindingFlexibleAdapterPosition) as? TeamChannelItem)?.let { item ->
                    _callback?.onListPaneTeamAdapterAction(Action.ChannelEnterClick(item.info.channelId))
                }
            }
            root.setOnLongClickListener {
                (get(mediator.bindingFlexibleAdapterPosition) as? TeamChannelItem)?.let { item ->
                    _callback?.onListPaneTeamAdapterAction(Action.ChannelActionBottomSheetClick(item, stateType))
                }
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        }
    }

    private fun bindListener(binding: ItemListPaneTeamSectionBinding, mediator: IViewHolderAdapterMediator) {
        // One listener is shared by the more button and the whole row, so a long press on either
        // opens the team sheet.
        val onLongClickListener = View.OnLongClickListener {
            (get(mediator.bindingFlexibleAdapterPosition) as? TeamSectionItem)?.let { item ->
                _callback?.onListPaneTeamAdapterAction(Action.TeamActionBottomSheetClick(item))
            }
            true
        }

        binding.more.setOnLongClickListener(onLongClickListener)
        binding.root.setOnLongClickListener(onLongClickListener)
        binding.root.setOnClickListener {
            val bindingFlexibleAdapterPosition = mediator.bindingFlexibleAdapterPosition
            (get(bindingFlexibleAdapterPosition) as? TeamSectionItem)?.let { item ->
                toggleExpansion(bindingFlexibleAdapterPosition)
                // isExpanded is read after toggleExpansion, so the callback receives the state
                // that the toggle leaves behind.
                _callback?.onListPaneTeamAdapterAction(Action.TeamSectionToggle(item.info.id, item.isExpanded))
            }
        }
        binding.more.setOnClickListener {
            (get(mediator.bindingFlexibleAdapterPosition) as? TeamSectionItem)?.let { item ->
                _callback?.onListPaneTeamAdapterAction(Action.TeamActionBottomSheetClick(item))
            }
        }
    }

    //endregion

    sealed interface Action {
        data class ChannelEnterClick(val channelId: Int) : Action

        data class ChannelActionBottomSheetClick(val item: TeamChannelItem, val stateType: TeamListFragmentStateType) : Action

        /**
         * isExpanded is the state after the toggle, keyed by team id, so the caller can store it
         * and pass it back as collapsedTeamIdSet.
         */
        data class TeamSectionToggle(val teamId: Long, val isExpanded: Boolean) : Action

        data class TeamActionBottomSheetClick(val item: TeamSectionItem) : Action
    }

    interface Callback {
        fun onListPaneTeamAdapterAction(action: Action)
    }

    companion object {
        /**
         * These tags go into getItemId hashes to keep section ids and channel ids apart.
         */
        private const val TEAM_ID = 0
        private const val CHANNEL_ID = 1
    }
}
