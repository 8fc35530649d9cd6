/*
 * Section header row in the add-conversation list that shows either the one-on-one or the group
 * conversation title, chosen by isOneOnOne. As a data class, two headers are equal when that flag
 * matches.
 */
package com.zalvono.dschat.data.model.item.add.conversation

import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.item.add.BaseAddItem
import com.zalvono.dschat.databinding.ItemAddConversationGroupSectionBinding
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

data class AddConversationSectionItem(val isOneOnOne: Boolean) :
    BaseAddItem<ItemAddConversationGroupSectionBinding>(
        ItemAddConversationGroupSectionBinding::bind
    ) {
    override fun getLayoutRes(): Int = R.layout.item_add_conversation_group_section

    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemAddConversationGroupSectionBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        val context = binding.root.context
        // The title is resolved from the bound view's context on each bind rather than stored in
        // the item.
        binding.name.text = if (isOneOnOne) {
            context.getString(R.string.one_on_one_conversation)
        } else {
            context.getString(R.string.group_conversation)
        }
    }

}
