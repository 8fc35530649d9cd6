/*
 * Derives a channel's visibility state from its star and hidden flags plus two team-level values
 * passed in by the caller.
 */
package com.zalvono.dschat.ui.state.channel

import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.parcelize.Parcelize

/**
 * isHidden is fixed by each subtype's super call and is true only for Hidden.
 */
sealed class ChannelVisibility(
    val isHidden: Boolean,
    open val isTeamHidden: Boolean
) : Parcelable {
    @Parcelize
    data class Visible(
        override val isTeamHidden: Boolean
    ) : ChannelVisibility(false, isTeamHidden)

    @Parcelize
    data class Hidden(
        override val isTeamHidden: Boolean
    ) : ChannelVisibility(true, isTeamHidden)

    @Parcelize
    data class Starred(
        override val isTeamHidden: Boolean,
        val isInStarredSection: Boolean
    ) : ChannelVisibility(false, isTeamHidden)

    companion object {
        fun newInstance(
            channel: ChatChannelEntity,
            isTeamHidden: Boolean,
            isInStarredSection: Boolean
        ): ChannelVisibility {
            // Star takes precedence, so a starred channel becomes Starred without isHidden being
            // read, and it reports isHidden false even when the entity is hidden.
            return when(channel.isStar) {
                true -> Starred(isTeamHidden, isInStarredSection)
                false -> when(channel.isHidden) {
                    true -> Hidden(isTeamHidden)
                    false -> Visible(isTeamHidden)
                }
            }
        }
    }
}
