/*
 * Shows candidate conversations that match the typed-in users, grouped under one-to-one and group
 * section headers. Callers push the full candidate list through updateItemList and the typed users
 * through filter. Both calls rebuild the displayed list from the stored originals and hand it to
 * updateDataSet. If the typed users plus the optional self user number three or more, and no
 * existing group has exactly that membership, a "create new group" entry is inserted. Selection is
 * stored as an isItemSelected flag on the items and mirrored in selectedItemFlow for observers.
 */
package com.zalvono.dschat.ui.adapter.flexiable

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.model.item.add.BaseAddItem
import com.zalvono.dschat.data.model.item.add.conversation.AbstractAddConversationItem
import com.zalvono.dschat.data.model.item.add.conversation.AddConversationSectionItem
import com.zalvono.dschat.data.model.item.add.conversation.AddGroupConversationItem
import com.zalvono.dschat.data.model.item.add.conversation.AddOneToOneConversationItem
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.diff.ChatDiffUtilCallback
import com.zalvono.dschat.ui.state.conversation.add.InputUser
import com.zalvono.dschat.ui.viewholder.flexiable.IViewHolderAdapterMediator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddConversationAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry
) : BaseAdapter(emptyList()), FragmentUserAvatarLoadable {

    /**
     * Selection state published to observers: Empty when nothing is chosen, Exist wrapping the
     * chosen item.
     */
    interface SelectedItem {
        data object Empty : SelectedItem
        data class Exist(val item: AbstractAddConversationItem) : SelectedItem
    }

    /**
     * Unfiltered candidates from the latest updateItemList call; every filter call derives the
     * displayed list from this.
     */
    private val _originItemList: MutableList<AbstractAddConversationItem> = mutableListOf()

    /**
     * Currently displayed rows, section headers included, so positions passed to updateSelectItem
     * index into this list.
     */
    private var _itemList: List<BaseAddItem<*>> = emptyList()

    private var _inputUserList: List<InputUser> = listOf()

    private val _selectedItemFlow: MutableStateFlow<SelectedItem> = MutableStateFlow(SelectedItem.Empty)

    /**
     * When set, this user counts as one more member in exact-match checks and in the member list
     * of the created group item.
     */
    var selfInputUser: InputUser? = null

    val selectedItemFlow: StateFlow<SelectedItem>
        get() = _selectedItemFlow.asStateFlow()

    init {
        // Row changes are computed with ChatDiffUtilCallback so updates animate instead of
        // redrawing every row.
        setAnimateChangesWithDiffUtil(true)
        setDiffUtilCallback(ChatDiffUtilCallback())
    }

    fun updateItemList(newItemList: List<AbstractAddConversationItem>) {
        // The previous selection is found by equality in the new list and its flag is set, so the
        // highlight survives a refresh; the flow itself is left untouched.
        val selectedItem = _selectedItemFlow.value.let { (it as? SelectedItem.Exist)?.item }
        if (selectedItem != null) {
            val newItem = newItemList.firstOrNull { it == selectedItem }
            newItem?.isItemSelected = true
        }
        _originItemList.clear()
        _originItemList.addAll(newItemList)
        // Re-applies the last typed users so the new data is filtered without the caller calling
        // filter again.
        filter(_inputUserList)
    }

    fun filter(newInputUserList: List<InputUser>) {
        _inputUserList = newInputUserList
        // With no typed users nothing is shown, even when candidates exist.
        _itemList = if (_inputUserList.isEmpty()) {
            emptyList()
        } else {
            _originItemList
                .filter { it.filter(_inputUserList) }
                .addCreateNewGroupConversationIfNeeded()
                .processItemList()
        }
        updateDataSet(_itemList, true)
    }

    /*
        @return whether input users have an exact matching group.
     */
    private fun AddGroupConversationItem.isExactMatch(totalInputUserSet: Set<InputUser>): Boolean {
        // Set comparison ignores order and duplicates: members [A, B] match typed {B, A}.
        val groupInputUserSet = userInputList.toSet()
        val noNeedToAddNewGroupConversation = totalInputUserSet == groupInputUserSet
        return noNeedToAddNewGroupConversation
    }

    /*
        Add Create New Group item when
            1. Input users are not an exact matching group.
            2. More than 2 users. (Input users will be greater than 1 if "You" (self user) is selected.)

     */
    private fun List<AbstractAddConversationItem>.addCreateNewGroupConversationIfNeeded(): List<AbstractAddConversationItem> {
        val inputUserList = _inputUserList.toMutableList()
            .apply {
                selfInputUser?.let(::add)
            }
        val totalInputUserSet = inputUserList.toSet()
        // Self counts toward the total: typed A and B plus self gives 3, so the create item can
        // appear; typed A plus self gives 2, so it cannot.
        val isLessThanTwo = totalInputUserSet.size <= 2
        filterIsInstance<AddGroupConversationItem>()
            .forEach { if (it.isExactMatch(totalInputUserSet)) return this }
        if (isLessThanTwo) return this
        val (oneToOneItemList, groupItemList) = partition { it is AddOneToOneConversationItem }
        return mutableListOf<AbstractAddConversationItem>()
            .apply {
                addAll(oneToOneItemList)
                // Placed after the one-to-one items and before the groups; its member list
                // includes self when set.
                add(
                    AddGroupConversationItem(
                        -5,
                        fragment.getString(R.string.create_new_group_conversation),
                        inputUserList,
                        isCreateNewGroupConversation = true,
                        0L
                    )
                )
                addAll(groupItemList)
            }
    }

    private fun List<AddGroupConversationItem>.sortGroupList(totalInputUserSet: Set<InputUser>): List<AddGroupConversationItem> {
        // The create item is split off so it stays first whatever the sort keys of the other
        // groups.
        val (isCreateNewGroupConversationItem, groupList) = partition { it.isCreateNewGroupConversation }
        // Exact matches come first because descending order puts true before false; ties go to the
        // newer channelOrderTime.
        val sortedList = groupList
            .sortedWith(
                compareByDescending<AddGroupConversationItem> { item ->
                    item.isExactMatch(totalInputUserSet)
                }.thenByDescending { item ->
                    item.channelOrderTime
                }
            )
        return isCreateNewGroupConversationItem + sortedList
    }


    private fun List<AbstractAddConversationItem>.processItemList(): List<BaseAddItem<*>> {
        val (oneToOneItemList, groupItemList) = partition { it is AddOneToOneConversationItem }
        return mutableListOf<BaseAddItem<*>>()
            .apply {
                if (oneToOneItemList.isNotEmpty()) {
                    add(AddConversationSectionItem(isOneOnOne = true))
                    addAll(oneToOneItemList)
                }
                if (groupItemList.isNotEmpty()) {
                    val totalInputUserList = _inputUserList
                        .toMutableList()
                        .apply {
                            selfInputUser?.let(::add)
                        }
                    val totalInputUserSet = totalInputUserList.toSet()
                    val sortedGroupList = groupItemList
                        .filterIsInstance<AddGroupConversationItem>()
                        .sortGroupList(totalInputUserSet)
                    // The group header is skipped only when the create item is the sole group
                    // entry: [create] gets no header, while [create, G1] or [G1] gets one.
                    val needToAddSection = sortedGroupList.size > 1 || sortedGroupList.firstOrNull()?.isCreateNewGroupConversation == false
                    if (needToAddSection) {
                        add(AddConversationSectionItem(isOneOnOne = false))
                    }
                    addAll(sortedGroupList)
                }
            }
    }

    /**
     * A position that points at a section header leaves every item unselected and the flow
     * unchanged.
     */
    fun updateSelectItem(position: Int) {
        // Update the selected state based on the clicked item
        _itemList.forEachIndexed { index, item ->
            if (item is AbstractAddConversationItem) {
                if (index != position) {
                    item.isItemSelected = false
                } else {
                    item.isItemSelected = true
                    updateSelectedItem(item)
                }
            }
        }
        // Items are changed in place, so the same list is resubmitted to redraw the highlight.
        updateDataSet(_itemList, true)
    }

    fun selectFirstAddConversationItem() {
        // Finds the first non-header row, e.g. position 1 behind a section header; an empty
        // display publishes Empty.
        _itemList.firstOrNull { it is AbstractAddConversationItem }?.let {
            updateSelectItem(_itemList.indexOf(it))
        } ?: updateSelectedItem(null)

    }

    private fun updateSelectedItem(selectedItem: AbstractAddConversationItem?) {
        if (selectedItem != null) {
            // StateFlow only emits when the new value differs by equality, so reselecting an equal
            // item notifies no one.
            _selectedItemFlow.update { SelectedItem.Exist(selectedItem) }
        } else {
            _selectedItemFlow.update { SelectedItem.Empty }
        }
    }

    override fun onViewHolderCreated(mediator: IViewHolderAdapterMediator, binding: ViewBinding) {}

}
