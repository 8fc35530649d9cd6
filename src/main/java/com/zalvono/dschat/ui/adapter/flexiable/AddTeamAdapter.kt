/*
 * Keeps a master list of team items and shows either all of it or a name-filtered subset through
 * the FlexibleAdapter base. updateAllItem replaces the master list and shows all of it, while
 * filterItem narrows only what is shown and leaves the master list alone. Each filter pass also
 * publishes whether any item matched. Each created item view gets click and long-click handlers
 * that read the holder's position at click time and pass typed events to the caller's listener.
 */
package com.zalvono.dschat.ui.adapter.flexiable

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.model.item.IItemFlexible
import com.zalvono.dschat.data.model.item.add.AddTeamItem
import com.zalvono.dschat.databinding.ItemAddTeamBinding
import com.zalvono.dschat.loader.glide.FragmentTeamAvatarLoadable
import com.zalvono.dschat.ui.adapter.diff.ChatDiffUtilCallback
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Adapter listing teams that can be joined or entered.
 */
class AddTeamAdapter(
    override val fragment: Fragment,
    override val teamEntry: TeamEntry,
    private val _clickListener: ClickListener
) : BaseAdapter(
    emptyList<IItemFlexible<*>>()
), FragmentTeamAvatarLoadable {

    /**
     * filterItem always filters from this list, so a looser keyword brings back items an earlier
     * filter hid.
     */
    private val _originItemList: MutableList<AddTeamItem> = mutableListOf()

    /**
     * Starts as Exist so an adapter that has never been filtered does not report an empty result.
     */
    private val _filterEventStateFlow: MutableStateFlow<FilterEvent> = MutableStateFlow(FilterEvent.Exist)
    var filterEventStateFlow: StateFlow<FilterEvent> = _filterEventStateFlow.asStateFlow()

    init {
        // Old and new lists are compared through ChatDiffUtilCallback, so filtering animates as
        // item changes instead of a full redraw.
        setAnimateChangesWithDiffUtil(true)
        setDiffUtilCallback(ChatDiffUtilCallback())
    }

    /**
     * Filter item.
     */
    fun filterItem(keyword: String) {
        val trimKeyword = keyword.trim()
        // Matching ignores case, and a blank keyword trims to an empty string that every name
        // contains, so all items are shown. For example, "  lab " matches "Lab Team".
        val filteredList = _originItemList.filter { item -> item.info.name.contains(trimKeyword, true) }

        // Emit empty event when the list is empty
        if (filteredList.isEmpty()) {
            _filterEventStateFlow.value = FilterEvent.Empty
        } else {
            _filterEventStateFlow.value = FilterEvent.Exist
        }

        updateAll(filteredList)
    }

    /**
     * Replace all items.
     */
    fun updateAllItem(addTeamList: List<AddTeamItem>) {
        _originItemList.clear()
        _originItemList.addAll(addTeamList)
        updateAll(_originItemList)
    }

    /**
     * Update all.
     */
    private fun updateAll(addTeamList: List<AddTeamItem>) {
        updateDataSet(addTeamList, true)
    }

    /**
     * On view holder created.
     */
    override fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding) {
        when (binding) {
            is ItemAddTeamBinding -> {
                bindListener(binding, mediator)
            }
        }
    }

    /**
     * Bind listener.
     */
    private fun bindListener(binding: ItemAddTeamBinding, mediator: IViewHolderAdapterMediator) {
        val longClickListener = View.OnLongClickListener {
            // The position is read when the click happens, so it stays correct after the list is
            // re-diffed and rows move.
            val position = mediator.bindingFlexibleAdapterPosition
            _clickListener.onClick(ClickEvent.ActionBottomSheetClick(position))
            // Returning true consumes the long press, so the button's plain click does not also
            // fire.
            true
        }

        val clickListener = View.OnClickListener {
            val position = mediator.bindingFlexibleAdapterPosition
            _clickListener.onClick(ClickEvent.EnterOrJoinClick(position))
        }

        // The root row only reacts to long presses; a plain EnterOrJoinClick comes only from the
        // two buttons.
        binding.root.setOnLongClickListener(longClickListener)
        binding.actionJoin.setOnLongClickListener(longClickListener)
        binding.actionEnter.setOnLongClickListener(longClickListener)
        binding.actionJoin.setOnClickListener(clickListener)
        binding.actionEnter.setOnClickListener(clickListener)
    }

    sealed class ClickEvent {
        abstract val position: Int
        data class EnterOrJoinClick(override val position: Int) : ClickEvent()
        data class ActionBottomSheetClick(override val position: Int): ClickEvent()
    }

    sealed class FilterEvent {
        data object Empty: FilterEvent()
        data object Exist: FilterEvent()
    }

    fun interface ClickListener {
        fun onClick(event: ClickEvent)
    }
}
