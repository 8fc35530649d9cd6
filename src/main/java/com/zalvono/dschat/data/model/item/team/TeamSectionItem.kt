/*
 * Describes one team's header row for a flexible list adapter: it inflates
 * item_list_pane_team_section, shows the team name and reports itself hidden when the visibility
 * is TeamVisibility.Hidden. headerEquals and headerHashCode both use info, visibleType and
 * visibility, so a change to any of the three makes a different header.
 */
package com.zalvono.dschat.data.model.item.team

import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.item.BaseHeaderItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.databinding.ItemListPaneTeamSectionBinding
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibility
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import com.zalvono.dschat.ui.viewholder.flexiable.BaseExpandableViewHolder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Header row of one team in the team list; the team's channel rows are its sub items.
 */
class TeamSectionItem(
    val info: TeamInfo,
    val visibleType: TeamVisibleType,
    val visibility: TeamVisibility,
) : BaseHeaderItem<ItemListPaneTeamSectionBinding>(false, 0, ItemListPaneTeamSectionBinding::bind),
    IItemLabel.Team.Section {

    override fun getLayoutRes(): Int = R.layout.item_list_pane_team_section

    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseExpandableViewHolder,
        binding: ItemListPaneTeamSectionBinding,
        position: Int,
        payloadList: List<Any>
    ) {
        // Only the name is bound; visibleType and visibility affect equality and hiding, not the
        // row's text.
        binding.name.text = info.name
    }

    override fun isHiddenItem(): Boolean = visibility is TeamVisibility.Hidden

    override fun headerEquals(other: BaseHeaderItem<*>): Boolean =
        other is TeamSectionItem && info == other.info && visibleType == other.visibleType && visibility == other.visibility

    /**
     * Hashes with seeds 17 and 31 over the same fields headerEquals compares, so equal headers
     * hash alike.
     */
    override fun headerHashCode(): Int = HashCodeBuilder(17, 31).append(info).append(visibleType).append(visibility).toHashCode()
}
