/*
 * Decodes a push payload with Gson into raw, encrypted and structured extra data. Callers parse it
 * through newInstance, then use isChatNotification or isMeetNotification to pick a path. The two
 * checks are exact opposites, so every instance counts as exactly one kind. ExtraDataVo supplies
 * the channel type through IChannelType.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.IChannelType
import kotlinx.coroutines.coroutineScope

data class PushNotificationVo(
    @SerializedName("raw_data")
    val rawData: String? = null,
    @SerializedName("extra_data")
    val extraData: ExtraDataVo? = null,
    @SerializedName("encrypted_data")
    val encryptedData: String? = null
) {

    /**
     * A missing extraData also counts as a chat notification, because the meet check only passes
     * when meet_info is present.
     */
    fun isChatNotification(): Boolean = extraData?.meetVo == null

    fun isMeetNotification(): Boolean = extraData?.meetVo != null

    companion object {
        /**
         * Every Throwable thrown while parsing, such as malformed JSON, becomes null, so callers
         * need only check for null.
         */
        suspend fun newInstance(jsonString: String, gson: Gson): PushNotificationVo? = coroutineScope {
            try {
                gson.fromJson(jsonString, PushNotificationVo::class.java)
            } catch (throwable: Throwable) {
                null
            }
        }
    }

    data class ExtraDataVo(
        @SerializedName("thread_id")
        val threadId: Long? = null,
        @SerializedName("post_id")
        val postId: Long? = null,
        @SerializedName("channel_id")
        val channelId: Int? = null,
        @SerializedName("timestamp")
        val timestamp: Long? = null,
        @SerializedName("channel_type")
        val channelType: String? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("ds_id_account")
        val dsIdAccount: String? = null,
        @SerializedName("meet_info")
        val meetVo: MeetVo? = null,
        @SerializedName("channel_name")
        val channelName: String? = null,
        @SerializedName("sender")
        val senderName: String? = null
    ) : IChannelType {
        /**
         * When channel_type is absent, the type becomes an empty string rather than null.
         */
        override val type: String
            get() = channelType ?: ""
    }
}
