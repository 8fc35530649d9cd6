/*
 * Tells a jump to a team channel, a conversation, or no target apart.
 */
package com.zalvono.dschat.ui.state.uri

sealed interface JumpChannelInfo {
    data object None : JumpChannelInfo
    data class TeamChannel(val channelId: Int) : JumpChannelInfo
    data class Conversation(val channelId: Int) : JumpChannelInfo
}
