/*
 * Turns a team and one of its channels into a row of the team channel list and draws that row.
 * newInstance derives the draft flag, visibility, badge and display info from the entities and the
 * pending draft inputs and files. The constructor keeps these values as immutable state.
 * bindViewHolder reads that state to set the row's name, badge indicators, draft icon, starred
 * icon and name colour. isHiddenItem lets list code filter hidden rows through the IItemLabel.Team
 * contract.
 */
package com.zalvono.dschat.data.model.item.team

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.model.item.BaseItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.databinding.ItemListPaneTeamChannelBinding
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.state.channel.ChannelBadge
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibility
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder

data class TeamChannelItem(
    val info: ChannelInfo,
    val teamInfo: TeamInfo,
    val hasDraft: Boolean,
    val visibleType: ChannelVisibleType,
    val visibility: ChannelVisibility,
    val badge: ChannelBadge,
    val isCopiedFromStarred: Boolean,
    val isDisplayTeamName: Boolean = false,
    val channelTabContext: ChannelTabContext
) : BaseItem<ItemListPaneTeamChannelBinding>(ItemListPaneTeamChannelBinding::bind),
    IItemLabel.Team.Item {
    companion object {
        /**
         * newInstance does not pass isDisplayTeamName, so rows built here keep its default of
         * false and show only the channel name.
         */
        fun newInstance(
            team: ChatTeamEntity,
            channel: ChatChannelEntity,
            channelIdInputPendingMap: Map<Int, String>,
            channelIdPendingFileSet: Set<Long>,
            isInStarredSection: Boolean,
            isCopiedFromStarred: Boolean,
            channelTabContext: ChannelTabContext
        ): TeamChannelItem {
            val info = ChannelInfo.newInstance(channel)
            val teamInfo = TeamInfo.fromEntity(team)
            // A draft exists when the channel has a pending file or non-empty pending text. The
            // set is keyed by Long and the map by Int, which is why the id is converted. For
            // channel 7 with map {7: ""} and an empty set, the result is false; adding 7L to the
            // set makes it true.
            val hasDraft =
                channelIdPendingFileSet.contains(channel.channelId.toLong()) || channelIdInputPendingMap[channel.channelId].isNullOrEmpty().not()
            val visibleType = ChannelVisibleType.fromType(channel)
            val visibility = ChannelVisibility.newInstance(
                channel,
                team.isHidden(),
                isInStarredSection
            )
            val badge = ChannelBadge.fromEntity(channel)
            return TeamChannelItem(
                info = info,
                teamInfo = teamInfo,
                hasDraft = hasDraft,
                visibleType = visibleType,
                visibility = visibility,
                badge = badge,
                isCopiedFromStarred = isCopiedFromStarred,
                channelTabContext = channelTabContext
            )
        }
    }

    override fun getLayoutRes(): Int = R.layout.item_list_pane_team_channel

    override fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: ItemListPaneTeamChannelBinding,
        position: Int,
        payloadList: List<Any>
    ) =
        with(binding) {
            // bind name
            bindNameText(binding)
            // bind badge
            when (val badge = badge) {
                is ChannelBadge.Mention -> {
                    // A mention shows only the count badge and hides the mute and error icons.
                    updateBadgeState(
                        isShowBadge = true,
                        isShowMute = false,
                        isShowError = false
                    )
                }

                is ChannelBadge.NotMention -> {
                    // Without a mention, the badge container appears only when hasFailed is true,
                    // and then it shows the error icon.
                    updateBadgeState(
                        isShowBadge = false,
                        isShowMute = false,
                        isShowError = badge.hasFailed
                    )
                }

                is ChannelBadge.Mute -> {
                    // A muted channel shows only the mute icon, whatever its count.
                    updateBadgeState(
                        isShowBadge = false,
                        isShowMute = true,
                        isShowError = false
                    )
                }

                is ChannelBadge.Empty -> {
                    updateBadgeState(
                        isShowBadge = false,
                        isShowMute = false,
                        isShowError = badge.hasFailed
                    )
                }
            }
            // The text style follows the raw count, not the badge kind. A muted channel with count
            // 3 still gets the unread style, although only the mute icon shows.
            if (this@TeamChannelItem.badge.count > 0) {
                // 未讀 channel，名子樣式
                name.setTextAppearance(R.style.TextAppearance_App_AF4_Body)
            } else {
                name.setTextAppearance(R.style.TextAppearance_Material3_BodyLarge)
            }
            // bind draft
            draft.isVisible = hasDraft
            // bind unread badge count
            layoutBadge.badge.text = this@TeamChannelItem.badge.count.toString()
            // bind starred
            starred.isGone = true

            // update hidden star、hidden channel
            if (visibility.isHidden) {
                // A hidden row, including a hidden starred one, gets the dimmed colour and returns
                // early. This keeps the starred icon gone and skips the normal colour set below.
                name.setTextColorByRes(R.color.ac_202_on_tertiary)
                return@with
            }
            // update starred channel
            if (visibility is ChannelVisibility.Starred) {
                // The star shows only when this Starred row sits in the starred section; the same
                // channel listed elsewhere keeps the star hidden.
                starred.isGone = !visibility.isInStarredSection
            }
            // The colour is reset on every bind, so a recycled view that last showed a hidden row
            // does not keep the dimmed colour.
            name.setTextColorByRes(R.color.colorOnSurface)
        }

    private fun bindNameText(binding: ItemListPaneTeamChannelBinding) {
        // When isDisplayTeamName is set, the channel name and then the team name go to the
        // parentheses format string.
        binding.name.text = if (isDisplayTeamName) {
            binding.name.context.getString(
                R.string.formatted_with_parentheses,
                info.name,
                teamInfo.name
            )
        } else {
            info.name
        }
    }

    override fun isHiddenItem(): Boolean {
        // Only a Visible row also counts as hidden when its team is hidden; Hidden and Starred
        // rows depend on their own isHidden flag alone.
        return when (val visibility = visibility) {
            is ChannelVisibility.Visible -> {
                with(visibility) { return isHidden || isTeamHidden }
            }

            is ChannelVisibility.Hidden, is ChannelVisibility.Starred -> {
                return visibility.isHidden
            }

        }
    }

    private fun ItemListPaneTeamChannelBinding.updateBadgeState(
        isShowBadge: Boolean = false,
        isShowMute: Boolean = false,
        isShowError: Boolean = false
    ) {
        layoutBadge.badge.isVisible = isShowBadge
        layoutBadge.mute.isVisible = isShowMute
        layoutBadge.error.isVisible = isShowError
        // The container is gone when none of the three indicators shows, so no empty badge area is
        // left on the row.
        layoutBadge.root.isVisible = isShowBadge || isShowMute || isShowError
    }
}
