/*
 * Shows a searchable list of channel items: the full list stays in memory, and a keyword-filtered
 * copy goes to the base adapter through updateDataSet. filterItem narrows that full list and
 * reports through filterEventStateFlow whether any item matched. Listeners are bound once per view
 * holder and pass the holder's current position to the supplied ClickListener.
 */
package com.zalvono.dschat.ui.adapter.flexiable

import android.view.View
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.model.item.add.AddChannelItem
import com.zalvono.dschat.databinding.ItemAddChannelBinding
import com.zalvono.dschat.ui.adapter.diff.ChatDiffUtilCallback
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddChannelAdapter(
    private val _clickListener: ClickListener
) : BaseAdapter(
    emptyList(), null, false
) {

    /**
     * Unfiltered source list. filterItem always starts from this list, so shortening "abc" to "ab"
     * widens the results again instead of searching an already narrowed list.
     */
    private val _originItemList = mutableListOf<AddChannelItem>()

    /**
     * Starts as Exist. StateFlow drops equal values, so collectors only see a change when the
     * result switches between empty and non-empty.
     */
    private val _filterEventStateFlow = MutableStateFlow<FilterEvent>(FilterEvent.Exist)
    var filterEventStateFlow: StateFlow<FilterEvent> = _filterEventStateFlow.asStateFlow()

    init {
        setAnimateChangesWithDiffUtil(true)
        setDiffUtilCallback(ChatDiffUtilCallback())
    }

    sealed class FilterEvent {
        data object Exist : FilterEvent()
        data object Empty : FilterEvent()
    }

    fun interface ClickListener {
        fun onClick(event: ClickEvent)
    }

    sealed class ClickEvent(
        open val position: Int
    ) {
        data class ActionBottomSheetClick(
            override val position: Int
        ) : ClickEvent(position)

        data class EnterOrJoinClick(
            override val position: Int
        ) : ClickEvent(position)
    }

    /**
     * The keyword is trimmed, so " gen " matches a channel named "General". A blank keyword trims
     * to nothing and matches every item.
     */
    fun filterItem(keyword: String) {
        val filterList = _originItemList.filter {
            it.info.name.contains(keyword.trim(), ignoreCase = true)
        }

        _filterEventStateFlow.update {
            if (filterList.isEmpty()) {
                FilterEvent.Empty
            } else {
                FilterEvent.Exist
            }
        }
        updateAll(filterList)
    }

    /**
     * Shows the whole new list without reapplying the last keyword, and leaves
     * filterEventStateFlow as it was.
     */
    fun updateAllItem(addChannelList: List<AddChannelItem>) {
        _originItemList.clear()
        _originItemList.addAll(addChannelList)
        updateAll(_originItemList)
    }

    private fun updateAll(addChannelList: List<AddChannelItem>) {
        updateDataSet(
            addChannelList,
            true
        )
    }

    override fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding) {
        when (binding) {
            is ItemAddChannelBinding -> {
                bindListener(
                    itemBinding = binding,
                    mediator = mediator
                )
            }

            else -> {
                // ignore
            }
        }
    }

    private fun bindListener(itemBinding: ItemAddChannelBinding, mediator: IViewHolderAdapterMediator) {
        // Returning true consumes the long press, so the button's click listener does not also
        // fire.
        val longClickListener = View.OnLongClickListener {
            // The position is read when the gesture happens, so a recycled holder reports the row
            // it now shows.
            val position = mediator.bindingFlexibleAdapterPosition
            _clickListener.onClick(ClickEvent.ActionBottomSheetClick(position))
            return@OnLongClickListener true
        }

        itemBinding.apply {
            val clickListener = View.OnClickListener {
                val position = mediator.bindingFlexibleAdapterPosition
                _clickListener.onClick(ClickEvent.EnterOrJoinClick(position))
            }

            // The root only opens the action sheet. Join and enter both send the same
            // EnterOrJoinClick.
            root.setOnLongClickListener(longClickListener)
            actionJoin.apply {
                setOnLongClickListener(longClickListener)
                setOnClickListener(clickListener)
            }
            actionEnter.apply {
                setOnLongClickListener(longClickListener)
                setOnClickListener(clickListener)
            }
        }
    }
}
