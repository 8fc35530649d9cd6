/*
 * Fills a horizontal row with one avatar per voter of a single poll choice; VoteAdapter builds one
 * for each non-anonymous choice it binds and passes on its fragment and user entry. Each item
 * wraps a VoteAvatarUiModel, and onBindViewHolder picks how to draw it from the model's case.
 * Items are matched across updates by userId.
 */
package com.zalvono.dschat.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemVoteUserBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.BaseRecyclerAdapter
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarItem
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel

class VoteAvatarsAdapter(
    private val _fragment: Fragment,
    private val _userEntry: UserEntry
) : BaseRecyclerAdapter<VoteAvatarsAdapter.ViewHolder, VoteAvatarItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemVoteUserBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )
    }

    /**
     * Holds only the binding; all drawing is done by the adapter's setAvatar.
     */
    class ViewHolder(val binding: ItemVoteUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun applyDiff(oldList: List<VoteAvatarItem>, newList: List<VoteAvatarItem>): BaseDiffUtilCallback<VoteAvatarItem> {
        return object : BaseDiffUtilCallback<VoteAvatarItem>(
            oldList,
            newList
        ) {
            override fun areItemsTheSame(oldItem: VoteAvatarItem, newItem: VoteAvatarItem): Boolean {
                // Two items are the same row when they share a user id, even if their model case
                // changed between updates.
                return oldItem.model.userId == newItem.model.userId
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions for which get returns null are left as they were.
        val item = get(position) ?: return
        setAvatar(holder.binding, item.model)
    }

    private fun setAvatar(binding: ItemVoteUserBinding, model: VoteAvatarUiModel) {
        // Handles three cases: a user with an avatar image is loaded through AvatarLoader by
        // userId and avatarVersion, a user without one is drawn from name and dsmUid, and a
        // disabled user from the name alone.
        when (model) {
            is VoteAvatarUiModel.ActivatedWithAvatar -> {
                // Only this branch uses the constructor's fragment and user entry; the other two
                // cases draw without them.
                binding.layoutAvatar.setActivatedUserAvatar(
                    AvatarLoader.Model.UserAvatar(
                        model.userId,
                        model.avatarVersion,
                        "S",
                        _userEntry,
                    ),
                    _fragment,
                )
            }

            is VoteAvatarUiModel.ActivatedNoAvatar -> {
                binding.layoutAvatar.setActivatedUserAvatar(model.name, model.dsmUid)
            }

            is VoteAvatarUiModel.Disabled -> {
                binding.layoutAvatar.setDisabledUserAvatar(model.name)
            }
        }
    }
}
