/*
 * Names the two tab kinds a channel may have: chat and team.
 */
package com.zalvono.dschat.data.model

interface IChannelTabType {
    val type: String

    companion object {
        const val TYPE_CHAT = "chat"
        const val TYPE_TEAM = "team"
    }
}
