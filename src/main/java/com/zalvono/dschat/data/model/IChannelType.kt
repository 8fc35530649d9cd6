/*
 * Lists the channel type strings; the helpers in IChannelTypeKt match a channel's type against
 * them.
 */
package com.zalvono.dschat.data.model

interface IChannelType {
    val type: String

    companion object {
        const val TYPE_SYNOBOT = "synobot"
        const val TYPE_PUBLIC = "public"
        const val TYPE_PRIVATE = "private"
        const val TYPE_CHATBOT = "chatbot"
        const val TYPE_ANONYMOUS = "anonymous"
        const val TYPE_GROUP = "group"
    }
}
