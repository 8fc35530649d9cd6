/*
 * Parses a channel's notification preferences from JSON and converts them to the ChannelPreference
 * model. toModel gives ReflectiveModelMapper a callback that answers a parameter name with the
 * matching value of this object.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.INotificationPreference
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class ChannelPreferenceVo(
    @SerializedName("data") val data: Data? = null
) : BasicVo() {

    /**
     * Data carries the channel id next to its preferences. Either key spelling is accepted for
     * channel_id.
     */
    data class Data(
        @SerializedName(value = "channel_id", alternate = ["channelId"])
        val channelId: Int? = null,
        @SerializedName("preferences") val preferences: NotificationPreferenceVo? = null
    )

    /**
     * Each flag accepts the snake_case or the camelCase key, and each stays null when the key is
     * missing.
     */
    data class NotificationPreferenceVo(
        @SerializedName(value = "notification_desktop", alternate = ["notificationDesktop"])
        override val notificationDesktop: String? = null,
        @SerializedName(value = "notification_mobile", alternate = ["notificationMobile"])
        override val notificationMobile: String? = null,
        @SerializedName(value = "notification_mute", alternate = ["notificationMute"])
        override val isNotificationMute: Boolean? = null
    ) : INotificationPreference {

        /**
         * The annotation declares IllegalArgumentException for Java callers. This method only
         * passes the name lookup through to ReflectiveModelMapper.
         */
        @Throws(IllegalArgumentException::class)
        fun toModel(): ChannelPreference = ReflectiveModelMapper.create(ChannelPreference::class) {
            paramValue(it)
        }

        /**
         * Keys come from property references, so renaming a property here also renames its key.
         * For example, "notificationDesktop" returns notificationDesktop, and any unknown name
         * yields null.
         */
        private fun paramValue(parameterName: String): Any? = when (parameterName) {
            NotificationPreferenceVo::notificationMobile.name -> notificationMobile
            NotificationPreferenceVo::notificationDesktop.name -> notificationDesktop
            NotificationPreferenceVo::isNotificationMute.name -> isNotificationMute
            else -> null
        }
    }
}
