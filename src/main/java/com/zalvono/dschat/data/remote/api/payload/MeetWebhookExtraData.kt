/*
 * Gson model holding the channel ID read from the JSON key channel_id.
 */
package com.zalvono.dschat.data.remote.api.payload

import com.google.gson.annotations.SerializedName

data class MeetWebhookExtraData (
    @SerializedName("channel_id")
    val channelId: Int
)
