/*
 * A search-result row for a channel that can be added. It fills a name, a visibility icon and a
 * description from its fields, and it shows either an enter or a join action depending on
 * isJoined.
 */
package com.zalvono.dschat.data.model.item.add

import android.view.View
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemAddChannelBinding
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

data class AddChannelItem(
    val info: ChannelInfo,
    val visibleType: ChannelVisibleType,
    val belongTeamName: String,
    val description: String,
    val isJoined: Boolean,
    val createTime: Long
): BaseAddItem<ItemAddChannelBinding>(ItemAddChannelBinding::bind) {

    override fun getLayoutRes(): Int = R.layout.item_add_channel

    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemAddChannelBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        binding.name.text = info.name

        // Any visibility type other than Public or Private leaves the icon as the layout or an
        // earlier bind set it.
        if (visibleType == ChannelVisibleType.Public) {
            binding.statusIcon.setImageResource(R.drawable.icn_channel_type_earth_fill)
        } else if (visibleType == ChannelVisibleType.Private) {
            binding.statusIcon.setImageResource(R.drawable.icn_channel_type_building_2_fill)
        }

        // If the description is empty, only the team name is shown. Otherwise the desc_sep_desc
        // string is formatted with the team name first and the description second.
        if (description.isEmpty()) {
            binding.description.text = belongTeamName
        } else {
            binding.description.text = binding.root.context.getString(
                R.string.desc_sep_desc, belongTeamName, description
            )
        }

        // INVISIBLE rather than GONE keeps both actions in the layout, so the row's width does not
        // change when the state switches.
        if (isJoined) {
            binding.actionEnter.visibility = View.VISIBLE
            binding.actionJoin.visibility = View.INVISIBLE
        } else {
            binding.actionEnter.visibility = View.INVISIBLE
            binding.actionJoin.visibility = View.VISIBLE
        }
    }
}
