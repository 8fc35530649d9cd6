/*
 * Shows forward-destination channels in a RecyclerView, binding every ForwardChannelInfo variant
 * to one shared row layout with its own name, description and avatar. Taps go back to the owner
 * through the constructor callback as an adapter position, not an item. Keyword filtering and
 * exclusion each build a new list from the current one, and filtering also publishes through
 * filterEventStateFlow whether any row matched. Stable ids and the diff callback both key rows on
 * channelId.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemChannelWithDescriptionBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setGroupAvatar
import com.zalvono.dschat.ext.setPrivateAvatar
import com.zalvono.dschat.ext.setPublicAvatar
import com.zalvono.dschat.ext.setSynobotAvatar
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.func.ExcludeFunc
import com.zalvono.dschat.ui.adapter.recycler.func.FilterFunc
import com.zalvono.dschat.ui.state.channel.forward.ForwardChannelInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ForwardAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _callback: (Action) -> Unit
) : BaseRecyclerAdapter<ForwardAdapter.ViewHolder, ForwardChannelInfo>(),
    FilterFunc<ForwardChannelInfo>,
    ExcludeFunc<ForwardChannelInfo>,
    FragmentUserAvatarLoadable {

    /**
     * Starts as Exist, so observers see a non-empty state until the first filter runs, even if the
     * list is empty.
     */
    private val _filterEventStateFlow = MutableStateFlow<FilterEvent>(FilterEvent.Exist)
    var filterEventStateFlow = _filterEventStateFlow.asStateFlow()

    init {
        // Stable ids make RecyclerView rely on getItemId, which uses channelId, so two entries
        // with equal channelId would share an id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemChannelWithDescriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no item at this position the holder keeps whatever it showed before.
        val item = get(position) ?: return
        // Every branch sets description visibility, because holders are recycled; a row last bound
        // as MySpace would otherwise keep its description hidden.
        when (item) {
            is ForwardChannelInfo.Group -> {
                holder.binding.description.isVisible = true
                holder.binding.name.text = item.showName
                holder.binding.description.text = item.defaultName
                holder.binding.layoutAvatar.setGroupAvatar(
                    memberCount = item.memberCount,
                    channelId = item.channelId
                )
            }

            is ForwardChannelInfo.MySpace -> {
                holder.binding.description.isVisible = false
                holder.binding.name.text = item.showName
                holder.binding.layoutAvatar.setSynobotAvatar()
            }

            is ForwardChannelInfo.OneOnOne -> {
                // A blank email hides the description line, but its text is still set below.
                holder.binding.description.isVisible = item.email.isNotEmpty()
                holder.binding.name.text = item.showName
                holder.binding.description.text = item.email
                holder.binding.setOneOnOneAvatar(item)
            }

            is ForwardChannelInfo.Private -> {
                holder.binding.description.isVisible = true
                holder.binding.name.text = item.channelName
                holder.binding.description.text = item.teamName
                holder.binding.layoutAvatar.setPrivateAvatar()
            }

            is ForwardChannelInfo.Public -> {
                holder.binding.description.isVisible = true
                holder.binding.name.text = item.channelName
                holder.binding.description.text = item.teamName
                holder.binding.layoutAvatar.setPublicAvatar()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        val item = get(position)
        // A row with channelId 42 gets id 42L; a position with no item gets -1.
        return item?.channelId?.toLong() ?: -1L
    }

    override fun onFilterEvent(
        currentItemList: List<ForwardChannelInfo>,
        event: UpdateEvent.Filter
    ): List<ForwardChannelInfo> {
        // The keyword is trimmed, so "  ann " becomes "ann" and matches a searchName such as
        // "Joanna", ignoring case; an empty keyword matches every item.
        val searchName = event.keyword.trim().toString()
        val filteredList = currentItemList.filter { it.searchName.contains(searchName, true) }
        // Updated on every filter, but as a StateFlow it only emits when the value changes from
        // Empty to Exist or back.
        _filterEventStateFlow.update {
            if (filteredList.isEmpty()) {
                FilterEvent.Empty
            } else {
                FilterEvent.Exist
            }
        }
        return filteredList
    }

    override fun onExcludeEvent(
        currentItemList: List<ForwardChannelInfo>,
        event: UpdateEvent.Exclude<ForwardChannelInfo>
    ): List<ForwardChannelInfo> {
        // Removes every item equal to any excluded one, so the match depends on ForwardChannelInfo
        // equality, not on channelId.
        return currentItemList.minus(event.itemList.toSet())
    }

    inner class ViewHolder(val binding: ItemChannelWithDescriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION when the row is tapped
                // during a removal, and the callback receives it unchanged.
                _callback(Action.Click(bindingAdapterPosition))
            }
        }
    }

    override fun applyDiff(
        oldList: List<ForwardChannelInfo>,
        newList: List<ForwardChannelInfo>
    ): BaseDiffUtilCallback<ForwardChannelInfo> =
        object : BaseDiffUtilCallback<ForwardChannelInfo>(oldList, newList) {
            // Only identity is overridden here; two items with the same channelId count as the
            // same row, and content comparison is left to BaseDiffUtilCallback.
            override fun areItemsTheSame(
                oldItem: ForwardChannelInfo,
                newItem: ForwardChannelInfo
            ): Boolean =
                oldItem.channelId == newItem.channelId
        }

    interface Action {
        data class Click(val position: Int) : Action
    }

    sealed class FilterEvent {
        data object Empty : FilterEvent()

        data object Exist : FilterEvent()
    }

    /**
     * Chooses the avatar in three ways: a deactivated user gets the disabled avatar built from
     * showName; an activated user with avatarVersion above 0 gets a loaded image of type "S" plus
     * online state; with avatarVersion 0 the avatar comes from showName and dsmUid instead.
     */
    private fun ItemChannelWithDescriptionBinding.setOneOnOneAvatar(item: ForwardChannelInfo.OneOnOne) {
        if (item.isActivated) {
            if (item.avatarVersion > 0) {
                val avatarModel = AvatarLoader.Model.UserAvatar(
                    userId = item.userId,
                    avatarVersion = item.avatarVersion,
                    type = "S",
                    userEntry = userEntry
                )
                layoutAvatar.setActivatedUserAvatar(
                    model = avatarModel,
                    fragment = fragment,
                    isOnline = item.isOnline
                )
            } else {
                layoutAvatar.setActivatedUserAvatar(
                    name = item.showName,
                    dsmUid = item.dsmUid,
                    isOnline = item.isOnline
                )
            }
        } else {
            layoutAvatar.setDisabledUserAvatar(
                name = item.showName
            )
        }
    }
}
