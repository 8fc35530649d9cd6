/*
 * Renders one row in a list of teams that can be joined, showing the avatar, the name, a
 * description line and either an enter or a join button. The companion newInstance maps a
 * ChatTeamEntity into the item, with createAt falling back to zero via orZero. bindViewHolder then
 * runs four binders that each write separate views from the item's immutable fields. createTime is
 * stored but no binder reads it.
 */
package com.zalvono.dschat.data.model.item.add

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.databinding.ItemAddTeamBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setTeamAvatar
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentTeamAvatarLoadable
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

/**
 * For Add Team item
 */
data class AddTeamItem(
    val info: TeamInfo,
    val visibleType: TeamVisibleType,
    val description: String,
    val isJoined: Boolean,
    val createTime: Long,
) : BaseAddItem<ItemAddTeamBinding>(ItemAddTeamBinding::bind) {
    override fun getLayoutRes(): Int = R.layout.item_add_team
    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemAddTeamBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        bindLayoutAvatar(binding, adapter)
        bindTeamName(binding)
        bindDescription(binding)
        bindActionButton(binding)
    }

    private fun bindTeamName(binding: ItemAddTeamBinding) {
        binding.name.setText(info.name)
    }

    private fun bindLayoutAvatar(binding: ItemAddTeamBinding, adapter: BaseAdapter) {
        val teamEntry = (adapter as? FragmentTeamAvatarLoadable)?.teamEntry
        // The loaded avatar is used only with a positive avatarVersion and an adapter implementing
        // FragmentTeamAvatarLoadable whose teamEntry is non-null. Otherwise setTeamAvatar receives
        // the team name and id instead of a model.
        if (info.avatarVersion > 0 && adapter is FragmentTeamAvatarLoadable && teamEntry != null) {
            val model = AvatarLoader.Model.TeamAvatar(info.id, info.avatarVersion, "S", teamEntry)
            binding.layoutAvatar.setTeamAvatar(model, adapter.fragment)
        } else {
            binding.layoutAvatar.setTeamAvatar(info.name, info.id)
        }
    }

    private fun bindDescription(binding: ItemAddTeamBinding) {
        val context = binding.root.context
        // Only Public and Private map to label strings. Every other TeamVisibleType yields an
        // empty label.
        val visible = when(visibleType) {
            TeamVisibleType.Public -> context.getString(R.string.public_type)
            TeamVisibleType.Private -> context.getString(R.string.private_type)
            else -> ""
        }
        val desc = description

        // With no description the line shows just the visibility label. Otherwise desc_sep_desc is
        // formatted with the label first and the description second. Unlike the chatbot row, this
        // view is never hidden, so an unlabelled type with an empty description leaves empty text.
        binding.description.text = if (description.isEmpty()) {
            visible
        } else {
            context.getString(R.string.desc_sep_desc, visible, desc)
        }
    }

    private fun bindActionButton(binding: ItemAddTeamBinding) {
        // Both buttons are set on every bind. The hidden one is made invisible rather than gone,
        // so it keeps its space.
        if (isJoined) {
            binding.actionEnter.isVisible = true
            binding.actionJoin.isInvisible = true
        } else {
            binding.actionEnter.isInvisible = true
            binding.actionJoin.isVisible = true
        }
    }
    companion object {
        /**
         * Builds the item from a stored team entity, taking visibility from
         * TeamVisibleType.fromType and joined state straight from the entity.
         */
        fun newInstance(team: ChatTeamEntity): AddTeamItem =
            AddTeamItem(
                TeamInfo.fromEntity(team),
                TeamVisibleType.fromType(team),
                team.description,
                team.isJoined,
                team.createAt.orZero()
            )
    }
}
