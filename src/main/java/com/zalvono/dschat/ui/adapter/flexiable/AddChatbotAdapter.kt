/*
 * Shows a searchable list of chatbot items and keeps the full list along with the last search
 * text, so a list refresh keeps the current filter. updateItemList and filter both end in filter.
 * It sends the matching items to the base adapter with DiffUtil animation, then reports how many
 * matched to _itemCountChangeListener. Listeners are bound once per view holder and pass the
 * current adapter position to _clickListener.
 */
package com.zalvono.dschat.ui.adapter.flexiable

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.model.item.add.AddChatbotItem
import com.zalvono.dschat.databinding.ItemAddChatbotBinding
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.diff.ChatDiffUtilCallback
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator

class AddChatbotAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry, // for glide load avatar
    private val _clickListener: (ClickEvent) -> Unit,
    private val _itemCountChangeListener: (Int) -> Unit,
) : BaseAdapter(
    emptyList()
), FragmentUserAvatarLoadable {

    /**
     * Last trimmed search text. It starts empty, and an empty search matches every item.
     */
    private var _input: String = ""

    private val _originItemList = mutableListOf<AddChatbotItem>()

    init {
        setAnimateChangesWithDiffUtil(true)
        setDiffUtilCallback(ChatDiffUtilCallback())
    }

    sealed class ClickEvent(
        open val position: Int
    ) {
        data class ActionBottomSheetClick(
            override val position: Int
        ) : ClickEvent(position)

        data class ActionJoinClick(
            override val position: Int
        ) : ClickEvent(position)

        data class ActionEnterClick(
            override val position: Int
        ) : ClickEvent(position)
    }

    /**
     * Reapplies the stored search. If _input is "bot", only items whose name contains "bot", in
     * any case, appear after the refresh.
     */
    fun updateItemList(newItemList: List<AddChatbotItem>) {
        _originItemList.clear()
        _originItemList.addAll(newItemList)
        filter(_input)
    }

    fun filter(input: String) {
        // The search text is stored already trimmed, so a later updateItemList reuses exactly the
        // text that was matched.
        _input = input.trim()
        val filterList = _originItemList.filter {
            it.info.name.contains(_input, ignoreCase = true)
        }

        updateDataSet(
            filterList,
            true
        )

        // Runs after every update, with 0 when nothing matches, so the caller can show an empty
        // state.
        _itemCountChangeListener(filterList.size)
    }

    override fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding) {
        when (binding) {
            is ItemAddChatbotBinding -> {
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

    private fun bindListener(itemBinding: ItemAddChatbotBinding, mediator: IViewHolderAdapterMediator) {
        // Returning true consumes the long press, so the button's own click handler does not also
        // run.
        val longClickListener = View.OnLongClickListener {
            val position = mediator.bindingFlexibleAdapterPosition
            _clickListener(ClickEvent.ActionBottomSheetClick(position))
            return@OnLongClickListener true
        }
        itemBinding.apply {
            root.setOnLongClickListener(longClickListener)
            // The add button emits ActionJoinClick; there is no separate add event.
            actionAdd.apply {
                setOnLongClickListener(longClickListener)
                setOnClickListener {
                    // The position is read at tap time, so recycled holders report the row they
                    // currently show.
                    val position = mediator.bindingFlexibleAdapterPosition
                    _clickListener(ClickEvent.ActionJoinClick(position))
                }
            }
            actionEnter.apply {
                setOnLongClickListener(longClickListener)
                setOnClickListener {
                    val position = mediator.bindingFlexibleAdapterPosition
                    _clickListener(ClickEvent.ActionEnterClick(position))
                }
            }
        }
    }
}
