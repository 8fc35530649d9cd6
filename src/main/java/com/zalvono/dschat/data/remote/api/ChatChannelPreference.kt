/*
 * Models requests that read or change a chat channel's notification preferences and converts them
 * to flat JSON. The get and set factories fill in the method and version plus the arguments each
 * one needs. toJsonObject writes api, method and version, then adds each argument only when it is
 * non-null, so unset preferences never reach the output.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Every argument is nullable with a null default, so one class serves both the read form and the
 * partial write form.
 */
@Api(ChatChannelPreference.API)
data class ChatChannelPreference(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_CHANNEL_ID) val channelId: Int? = null,
        @Param(name = ARG_NOTIFICATION_MOBILE) val notificationMobile: String? = null,
        @Param(name = ARG_NOTIFICATION_DESKTOP) val notificationDesktop: String? = null,
        @Param(name = ARG_NOTIFICATION_MUTE) val isNotificationMute: Boolean? = null
) : ChatWebApi, Jsonable {


    /**
     * No Gson instance is needed here because every argument is a scalar that addProperty stores
     * directly.
     */
    override fun toJsonObject(): JsonObject {
        val jo = JsonObject()
        jo.addProperty("api", API)
        jo.addProperty("method", method)
        jo.addProperty("version", version)

        channelId?.let { jo.addProperty(ARG_CHANNEL_ID, it) }
        notificationMobile?.let { jo.addProperty(ARG_NOTIFICATION_MOBILE, it) }
        notificationDesktop?.let { jo.addProperty(ARG_NOTIFICATION_DESKTOP, it) }
        // The Boolean is stored as a JSON boolean, not a string: set(VERSION_1, 7,
        // isNotificationMute = true) yields channel_id 7 and notification_mute true, with no
        // notification_mobile or notification_desktop keys.
        isNotificationMute?.let { jo.addProperty(ARG_NOTIFICATION_MUTE, it) }

        return jo
    }

    /**
     * A source-retained marker only; it does not restrict which Int values callers pass.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.ChatPlus.Channel.Preference"

        // Methods
        const val METHOD_GET = "get"
        const val METHOD_SET = "set"

        // Arg names
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_NOTIFICATION_MOBILE = "notification_mobile"
        const val ARG_NOTIFICATION_DESKTOP = "notification_desktop"
        const val ARG_NOTIFICATION_MUTE = "notification_mute"

        /**
         * The sole version constant; the factories take the version as a plain Int.
         */
        const val VERSION_1 = 1

        /**
         * Each notification setting defaults to null and is then omitted, so a caller can send
         * just the settings it wants to change while channel_id is always present.
         */
        fun set(
                @VersionScope version: Int,
                channelId: Int,
                notificationMobile: String? = null,
                notificationDesktop: String? = null,
                isNotificationMute: Boolean? = null
        ) = ChatChannelPreference(
                method = METHOD_SET,
                version = version,
                channelId = channelId,
                notificationMobile = notificationMobile,
                notificationDesktop = notificationDesktop,
                isNotificationMute = isNotificationMute
        )

        /**
         * Sends only channel_id alongside api, method and version.
         */
        fun get(
                @VersionScope version: Int,
                channelId: Int
        ) = ChatChannelPreference(
                method = METHOD_GET,
                version = version,
                channelId = channelId
        )
    }

}
