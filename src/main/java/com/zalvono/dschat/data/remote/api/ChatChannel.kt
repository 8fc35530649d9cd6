/*
 * Describes one request to the SYNO.ChatPlus.Channel API as an immutable value. The companion
 * factories choose the method name and fill only the parameters that method uses, leaving the rest
 * null. toJsonObject then turns the instance into the request body. The api, method and version
 * keys are always written, and every other key appears only when its field is non-null, so what is
 * sent is chosen by the factory rather than by the serializer.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import com.zalvono.dschat.ext.unsafeLazy
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(ChatChannel.API)
data class ChatChannel(
    @Method val method: String,
    @Version @VersionScope val version: Int,
    @Param(name = "channel_id") val channelId: Int? = null,
    @Param(name = "is_joined") val isJoined: Boolean? = null,
    @Param(name = "is_star") val isStar: Boolean? = null,
    @Param(name = "last_view_at") val lastViewAt: Long? = null,
    @Param(name = "type") val type: String? = null,
    @Param(name = "with_channel_order_time") val isWithChannelOrderTime: Boolean? = null,
    @Param(name = "channel_tab_id") val channelTabId: Long? = null,
    @Param(name = "channel_ids") val channelIdList: List<Int>? = null,
    @Param(name = "conn_id") val connId: String? = null
) : ChatWebApi, Jsonable {

    /**
     * Worked example: star(VERSION_1, 7) serializes to
     * {"api":"SYNO.ChatPlus.Channel","method":"star","version":1,"channel_id":7}, because every
     * other field is null and skipped.
     */
    override fun toJsonObject(): JsonObject {
        val obj = JsonObject()
        // This delegated local is read only inside the channelIdList branch below.
        val gson by unsafeLazy { Gson() }
        obj.addProperty("api", API)
        obj.addProperty("method", method)
        obj.addProperty("version", version)
        // Each optional field is added only when it is non-null, so a null field leaves its key
        // out entirely instead of sending a JSON null.
        channelId?.let { obj.addProperty(ARG_CHANNEL_ID, it) }
        isJoined?.let { obj.addProperty(ARG_IS_JOINED, it) }
        isStar?.let { obj.addProperty(ARG_IS_STAR, it) }
        lastViewAt?.let { obj.addProperty(ARG_LAST_VIEW_AT, it) }
        type?.let { obj.addProperty(ARG_TYPE, it) }
        isWithChannelOrderTime?.let { obj.addProperty(ARG_WITH_CHANNEL_ORDER_TIME, it) }
        channelTabId?.let { obj.addProperty(ARG_CHANNEL_TAB_ID, it) }
        // The channel id list is sent as a JSON array string
        channelIdList?.let { obj.addProperty(ARG_CHANNEL_IDS, gson.toJson(it)) }
        // Uses a literal key that matches the conn_id @Param name, because no ARG_ constant exists
        // for it.
        connId?.let { obj.addProperty("conn_id", it) }
        return obj
    }

    /**
     * Holds the API name, the method names passed as method, the request keys and the single
     * version constant.
     */
    companion object {
        const val API = "SYNO.ChatPlus.Channel"

        const val METHOD_ENTER = "enter"
        const val METHOD_LEAVE = "leave"
        const val METHOD_STAR = "star"
        const val METHOD_UNSTAR = "unstar"
        const val METHOD_SHOW = "show"
        const val METHOD_HIDE = "hide"
        const val METHOD_LIST = "list"
        const val METHOD_GET = "get"
        const val METHOD_VIEW = "view"
        const val METHOD_ARCHIVE = "archive"
        const val METHOD_CLOSE = "close"
        const val METHOD_APPLY_TAB = "apply_tab"

        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_IS_JOINED = "is_joined"
        const val ARG_IS_STAR = "is_star"
        const val ARG_LAST_VIEW_AT = "last_view_at"
        const val ARG_TYPE = "type"
        const val ARG_WITH_CHANNEL_ORDER_TIME = "with_channel_order_time"
        const val ARG_CHANNEL_TAB_ID = "channel_tab_id"
        const val ARG_CHANNEL_IDS = "channel_ids"

        const val VERSION_1 = 1

        /**
         * Each factory below fixes method and sets only the fields that method needs, and all
         * other fields stay null and are omitted from the JSON. enter, show and hide require
         * connId, while view and close take it as optional.
         */
        fun enter(
            @VersionScope version: Int,
            channelId: Int,
            connId: String
        ) = ChatChannel(
            method = METHOD_ENTER, version = version,
            channelId = channelId, connId = connId
        )

        fun leave(
            @VersionScope version: Int,
            connId: String
        ) = ChatChannel(
            method = METHOD_LEAVE, version = version,
            connId = connId
        )

        fun star(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatChannel(
            method = METHOD_STAR, version = version,
            channelId = channelId
        )

        fun unstar(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatChannel(
            method = METHOD_UNSTAR, version = version,
            channelId = channelId
        )

        fun show(
            @VersionScope version: Int,
            channelId: Int,
            connId: String
        ) = ChatChannel(
            method = METHOD_SHOW, version = version,
            channelId = channelId, connId = connId
        )

        fun hide(
            @VersionScope version: Int,
            channelId: Int,
            connId: String
        ) = ChatChannel(
            method = METHOD_HIDE, version = version,
            channelId = channelId, connId = connId
        )

        /**
         * Every filter is optional, so list(VERSION_1) sends only api, method and version, and
         * passing isStar = true adds "is_star":true.
         */
        fun list(
            @VersionScope version: Int,
            isJoined: Boolean? = null,
            isStar: Boolean? = null,
            type: String? = null,
            isWithChannelOrderTime: Boolean? = null
        ) = ChatChannel(
            method = METHOD_LIST, version = version,
            isJoined = isJoined, isStar = isStar,
            type = type, isWithChannelOrderTime = isWithChannelOrderTime
        )

        fun get(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatChannel(
            method = METHOD_GET, version = version,
            channelId = channelId
        )

        fun view(
            @VersionScope version: Int,
            channelId: Int,
            lastViewAt: Long? = null,
            connId: String? = null
        ) = ChatChannel(
            method = METHOD_VIEW, version = version,
            channelId = channelId, connId = connId,
            lastViewAt = lastViewAt
        )

        fun archive(
            @VersionScope version: Int,
            channelId: Int
        ) = ChatChannel(
            method = METHOD_ARCHIVE, version = version,
            channelId = channelId
        )

        fun close(
            @VersionScope version: Int,
            channelId: Int,
            connId: String? = null
        ) = ChatChannel(
            method = METHOD_CLOSE, version = version,
            channelId = channelId, connId = connId
        )

        /**
         * applyTab(1, 5L, listOf(3, 4)) yields channel_tab_id 5 and channel_ids as the string
         * "[3,4]" rather than a nested array, and an empty list gives "[]".
         */
        fun applyTab(
            @VersionScope version: Int,
            channelTabId: Long,
            channelIdList: List<Int>
        ) = ChatChannel(
            method = METHOD_APPLY_TAB, version = version,
            channelTabId = channelTabId, channelIdList = channelIdList
        )
    }

    /**
     * With SOURCE retention this marker is absent from compiled classes and has no run-time
     * effect. It only tags version properties and parameters.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
