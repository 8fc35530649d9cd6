package com.zalvono.dschat.data.local

import com.google.gson.annotations.SerializedName

sealed interface NotificationIdType {
    data class Meet(val meetingId: String) : NotificationIdType
    /**
     * Tag ids hash both fields. A null threadId and each thread normally map to different ids.
     */
    data class Post(
        @SerializedName("channel_id")
        val channelId: Int, // used to create post notification tag and notification id.(channelId, threadId)
        @SerializedName("thread_id")
        val threadId: Long?, // used to create post notification tag and notification id.(channelId, threadId)
    ) : NotificationIdType
}
