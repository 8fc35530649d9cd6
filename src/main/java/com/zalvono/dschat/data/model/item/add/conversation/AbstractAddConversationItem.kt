/*
 * Binds one selectable row in the add-conversation list, for either a one-to-one or a group item,
 * into the shared item_add_conversation layout. bindViewHolder runs four binders in turn: name,
 * description, avatar and check button. Each binder picks its style or visibility from three
 * derived flags that test the concrete subclass. Selection is kept in the mutable isItemSelected
 * and is only read here, when a row is bound. Subclasses supply the description text and a filter
 * that decides whether the row matches the users entered so far.
 */
package com.zalvono.dschat.data.model.item.add.conversation

import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.item.add.BaseAddItem
import com.zalvono.dschat.databinding.ItemAddConversationBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setGroupAvatar
import com.zalvono.dschat.ext.setNewGroupAvatar
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.loader.glide.UserAvatarLoadable
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.conversation.add.InputUser
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

/**
 * The class is sealed, so the when in bindAvatar can rely on the two subclasses in this package.
 * isItemSelected starts false because the subclasses pass only channelId and name.
 */
sealed class AbstractAddConversationItem(
    open val channelId: Int?,
    open val name: CharSequence,
    open var isItemSelected: Boolean = false
) :
    BaseAddItem<ItemAddConversationBinding>(ItemAddConversationBinding::bind) {
    abstract val description: String

    override fun getLayoutRes(): Int = R.layout.item_add_conversation

    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemAddConversationBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        bindName(binding)
        bindDescription(binding)
        bindAvatar(binding, adapter)
        bindCheckRadioButton(binding)
    }

    private val createsNewGroup: Boolean
        get() = this is AddGroupConversationItem && isCreateNewGroupConversation

    private val isActivatedOneToOne: Boolean
        get() = this is AddOneToOneConversationItem && inputUser.isActivated

    private val isGroup: Boolean
        get() = this is AddGroupConversationItem

    private fun bindName(binding: ItemAddConversationBinding) {
        binding.name.text = name
        // The create-new-group entry gets the AF4 body style, and any group or activated user gets
        // plain BodyLarge. An unactivated one-to-one user falls through to the italic variant.
        val style = when {
            createsNewGroup -> R.style.TextAppearance_App_AF4_Body
            isActivatedOneToOne || isGroup -> R.style.TextAppearance_Material3_BodyLarge
            else -> R.style.TextAppearance_Material3_BodyLarge_Italic
        }
        binding.name.setTextAppearance(style)
        binding.name.setTextColorByRes(R.color.colorOnSurface)

    }

    private fun bindDescription(binding: ItemAddConversationBinding) {
        val description = description
        // The description is hidden for the create-new-group entry and when it is empty. The else
        // branch resets visibility, so a view bound earlier with text does not keep showing it.
        if (!createsNewGroup && description.isNotEmpty()) {
            binding.email.isVisible = true
            binding.email.text = description
            val style = if (isActivatedOneToOne || isGroup) R.style.TextAppearance_Material3_BodyMedium else R.style.TextAppearance_Material3_BodyMedium_Italic
            binding.email.setTextAppearance(style)
            binding.email.setTextColorByRes(R.color.colorOnSurfaceVariant)
        } else {
            binding.email.isVisible = false
        }
    }

    private fun bindAvatar(binding: ItemAddConversationBinding, adapter: BaseAdapter) {
        when (this) {
            is AddOneToOneConversationItem -> {
                if (inputUser.isActivated) {
                    bindOneToOneAvatarActivated(binding, inputUser, adapter)
                } else {
                    // unactivated
                    binding.layoutAvatar.setDisabledUserAvatar(inputUser.showName)
                }
            }

            is AddGroupConversationItem -> {
                if (isCreateNewGroupConversation) {
                    binding.layoutAvatar.setNewGroupAvatar(userInputList.size)
                } else {
                    binding.layoutAvatar.setGroupAvatar(userInputList.size, channelId)
                }
            }
        }
    }

    private fun bindOneToOneAvatarActivated(
        binding: ItemAddConversationBinding,
        user: InputUser,
        adapter: BaseAdapter
    ) {
        val userEntry = (adapter as? UserAvatarLoadable)?.userEntry
        // The image-based avatar needs all three conditions: a positive avatarVersion, an adapter
        // that is FragmentUserAvatarLoadable, and a non-null userEntry from the adapter as
        // UserAvatarLoadable. With avatarVersion 0, or with either adapter role missing, it falls
        // back to the overload taking showName and dsmUid.
        if (user.avatarVersion > 0 && adapter is FragmentUserAvatarLoadable && userEntry != null) {
            val avatar = AvatarLoader.Model.UserAvatar(
                user.userId,
                user.avatarVersion,
                "S",
                userEntry
            )
            binding.layoutAvatar.setActivatedUserAvatar(
                avatar,
                adapter.fragment,
                user.isOnline
            )
        } else {
            binding.layoutAvatar.setActivatedUserAvatar(
                user.showName,
                user.dsmUid,
                user.isOnline
            )
        }
    }

    private fun bindCheckRadioButton(binding: ItemAddConversationBinding) {
        binding.checkRadioButton.isVisible = true
        // The button is always made visible and mirrors isItemSelected, so a change in selection
        // shows only after the row is bound again.
        binding.checkRadioButton.isChecked = isItemSelected
    }

    abstract fun filter(inputUserList: List<InputUser>): Boolean
}
