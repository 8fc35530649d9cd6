/*
 * Describes a post deletion by channel, post and thread ids, with delete and unread flags and
 * mentioned ids. Every field is nullable and every multi-word key also accepts its camelCase form,
 * so partial or differently cased payloads still parse.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.chat.delegate.IChannelCommonDataVo
import com.zalvono.dschat.data.vo.chat.delegate.IThreadCommonDataVo

/**
 * The overridden ids and system-post flag let this object be handled through IChannelCommonDataVo
 * and IThreadCommonDataVo.
 */
data class PostDeleteVo(
        @SerializedName(value = "channel_id", alternate = ["channelId"])
        override val channelId: Int? = null,
        @SerializedName(value = "post_id", alternate = ["postId"])
        override val postId: Long? = null,
        @SerializedName(value = "thread_id", alternate = ["threadId"])
        override val threadId: Long? = null,
        @SerializedName(value = "disable_system_post", alternate = ["disableSystemPost"])
        override val isDisabledSystemPost: Boolean? = null,
        @SerializedName(value = "lazy_delete", alternate = ["lazyDelete"])
        val isLazyDelete: Boolean? = null,
        @SerializedName("mentions")
        val mentionList: List<Int>? = null,
        @SerializedName(value = "is_unread", alternate = ["isUnread"])
        val isUnread: Boolean? = null
) : BasicVo(), IChannelCommonDataVo, IThreadCommonDataVo
