/*
 * Renders one row in a list of chatbots that can be added, filling in the name, avatar, optional
 * description and an action button that depends on subscription state. bindViewHolder runs four
 * private binders one after another. Each binder reads only the immutable info and description
 * fields and writes its own views, so they share no state beyond the binding.
 */
package com.zalvono.dschat.data.model.item.add

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemAddChatbotBinding
import com.zalvono.dschat.ext.setChatbotAvatar
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.conversation.AddChatbotInfo
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

/**
 * For Add Chatbot item
 */
data class AddChatbotItem(
    val info: AddChatbotInfo,
    val description: String,
) : BaseAddItem<ItemAddChatbotBinding>(ItemAddChatbotBinding::bind) {
    override fun getLayoutRes(): Int = R.layout.item_add_chatbot
    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemAddChatbotBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        bindName(binding)
        bindLayoutAvatar(binding, adapter)
        bindDescription(binding)
        bindIsSubscribed(binding)
    }

    private fun bindName(binding: ItemAddChatbotBinding) {
        binding.name.setText(info.name)
    }

    private fun bindLayoutAvatar(binding: ItemAddChatbotBinding, adapter: BaseAdapter) {
        val userEntry = (adapter as? FragmentUserAvatarLoadable)?.userEntry
        // A real avatar is requested only when the chatbot has an avatar version above zero and
        // the adapter implements FragmentUserAvatarLoadable with a non-null userEntry. For
        // example, avatarVersion 0, or a plain adapter, falls through to the no-argument
        // setChatbotAvatar.
        if (info.avatarVersion > 0 && adapter is FragmentUserAvatarLoadable && userEntry != null) {
            val model = AvatarLoader.Model.UserAvatar(info.chatbotId, info.avatarVersion, "S", userEntry)
            binding.layoutAvatar.setChatbotAvatar(model, adapter.fragment)
        } else {
            binding.layoutAvatar.setChatbotAvatar()
        }
    }
    private fun bindDescription(binding: ItemAddChatbotBinding) {
        val desc = description
        // An empty description collapses the text view entirely rather than leaving a blank line.
        binding.description.isVisible = desc.isNotEmpty()
        binding.description.text = desc
    }
    private fun bindIsSubscribed(binding: ItemAddChatbotBinding) {
        // Each branch sets both buttons, so a bind never keeps the other state's visibility. The
        // hidden one uses isInvisible, which keeps its space in the layout.
        when (info) {
            is AddChatbotInfo.Subscribed -> {
                binding.actionEnter.isVisible = true
                binding.actionAdd.isInvisible = true
            }
            is AddChatbotInfo.NotSubscribe -> {
                binding.actionEnter.isInvisible = true
                binding.actionAdd.isVisible = true
            }
        }
    }
}
