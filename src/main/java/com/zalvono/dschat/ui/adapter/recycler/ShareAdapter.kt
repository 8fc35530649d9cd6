/*
 * Shows share targets in a RecyclerView, one row per ShareChannelInfo, each with a name, a second
 * line that is shown or hidden, and an avatar picked by the target's kind. Rows are read through
 * get(position) from BaseRecyclerAdapter, and onBindViewHolder branches on the sealed
 * ShareChannelInfo subtype. One-on-one avatars go through setOneOnOneAvatar, which passes fragment
 * and userEntry to the avatar loader. A tap looks up the row's item and sends it to the callback
 * as Action.Click, and both stable ids and diffing key on channelId.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zalvono.dschat.ui.state.channel.share.ShareChannelInfo

class ShareAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _callback: (Action) -> Unit
) :
    BaseRecyclerAdapter<ShareAdapter.ViewHolder, ShareChannelInfo>(), FragmentUserAvatarLoadable {

    init {
        // RecyclerView only accepts setHasStableIds before an observer is registered, so it sits
        // in init; the ids come from getItemId below.
        setHasStableIds(true)
    }

    sealed interface Action {
        data class Click(
            val item: ShareChannelInfo
        ) : Action
    }

    inner class ViewHolder(val binding: ItemChannelWithDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The item is looked up when the tap happens, not captured at bind time, so a row that
            // moved since binding still reports its current item; if get yields null the tap is
            // dropped.
            binding.root.setOnClickListener {
                get(bindingAdapterPosition)
                    ?.let { item ->
                        _callback(Action.Click(item))
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemChannelWithDescriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no item at this position the holder keeps whatever it showed before.
        val item = get(position) ?: return
        // Every branch sets the description's visibility because holders are recycled: a row
        // hidden for MySpace would otherwise stay hidden when reused for a group.
        when (item) {
            is ShareChannelInfo.Group -> {
                holder.binding.description.visibility = View.VISIBLE
                holder.binding.name.text = item.showName
                holder.binding.description.text = item.defaultName
                holder.binding.layoutAvatar.setGroupAvatar(item.memberCount, item.channelId)
            }

            is ShareChannelInfo.MySpace -> {
                holder.binding.description.visibility = View.GONE
                holder.binding.name.text = item.showName
                holder.binding.layoutAvatar.setSynobotAvatar()
            }

            is ShareChannelInfo.OneOnOne -> {
                // An empty email hides the second line; the text is still assigned, so no stale
                // value from a recycled row is left behind.
                holder.binding.description.visibility = if (item.email.isNotEmpty()) View.VISIBLE else View.GONE
                holder.binding.name.text = item.showName
                holder.binding.description.text = item.email
                holder.binding.setOneOnOneAvatar(item)
            }

            is ShareChannelInfo.Private -> {
                holder.binding.description.visibility = View.VISIBLE
                holder.binding.name.text = item.channelName
                holder.binding.description.text = item.teamName
                holder.binding.layoutAvatar.setPrivateAvatar()
            }

            is ShareChannelInfo.Public -> {
                holder.binding.description.visibility = View.VISIBLE
                holder.binding.name.text = item.channelName
                holder.binding.description.text = item.teamName
                holder.binding.layoutAvatar.setPublicAvatar()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // NO_ID is returned when get finds no item at this position; otherwise the channel id
        // becomes the stable id.
        val item = get(position) ?: return RecyclerView.NO_ID
        return item.channelId.toLong()
    }

    override fun applyDiff(
        oldList: List<ShareChannelInfo>,
        newList: List<ShareChannelInfo>
    ): BaseDiffUtilCallback<ShareChannelInfo> {
        return object : BaseDiffUtilCallback<ShareChannelInfo>(oldList, newList) {
            override fun areItemsTheSame(
                oldItem: ShareChannelInfo,
                newItem: ShareChannelInfo
            ): Boolean {
                // Rows count as the same entry when their channelIds match; only this check is
                // overridden, and the rest of the comparison comes from BaseDiffUtilCallback.
                return oldItem.channelId == newItem.channelId
            }
        }
    }

    private fun ItemChannelWithDescriptionBinding.setOneOnOneAvatar(item: ShareChannelInfo.OneOnOne) {
        // Three outcomes: activated with avatarVersion 3 loads an image through a UserAvatar
        // model; activated with avatarVersion 0 builds the avatar from showName and dsmUid; not
        // activated shows the disabled avatar.
        if (item.isActivated) {
            if (item.avatarVersion > 0) {
                val model = AvatarLoader.Model.UserAvatar(
                    item.userId,
                    item.avatarVersion,
                    "S",
                    userEntry
                )
                layoutAvatar.setActivatedUserAvatar(model, fragment, item.isOnline)
            } else {
                layoutAvatar.setActivatedUserAvatar(item.showName, item.dsmUid, item.isOnline)
            }
        } else {
            layoutAvatar.setDisabledUserAvatar(item.showName)
        }
    }
}
